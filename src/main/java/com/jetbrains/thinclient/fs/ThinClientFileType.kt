package com.jetbrains.thinclient.fs

import com.intellij.openapi.fileTypes.FileType

/**
 * The type of a backend file whose own type the client does not know.
 */
class ThinClientFileType private constructor() : FileType {
  companion object {
    @JvmField
    val INSTANCE = ThinClientFileType()
  }

  override fun getName(): String = "ThinClientFile"

  override fun getDescription(): String = "Backend file"

  override fun isBinary(): Boolean = false
}
