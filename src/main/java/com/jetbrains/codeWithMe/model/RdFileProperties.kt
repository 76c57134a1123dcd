package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.RdFileType

class RdFileProperties(
  val protocol: String?,
  val name: String,
  val path: String,
  val isSplitForbidden: Boolean,
  val isWritable: Boolean,
  val content: ByteArray?,
  val fileType: RdFileType?,
  val length: Long,
  val isValid: Boolean,
) {
  override fun toString(): String = "RdFileProperties(protocol=$protocol, path=$path, writable=$isWritable, length=$length, valid=$isValid)"
}
