package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import java.nio.file.Files
import java.nio.file.Path

/**
 * Checks the folder the host runs from: clients are given paths under it, so it has to exist and be readable.
 */
object CustomInstallPathHelper {
  private val logger = Logger.getInstance(CustomInstallPathHelper::class.java)

  @JvmStatic
  fun checkPath() {
    val homePath = Path.of(PathManager.getHomePath())
    if (!Files.isDirectory(homePath) || !Files.isReadable(homePath)) {
      logger.warn("The installation folder $homePath is not a readable folder")
    }
  }
}
