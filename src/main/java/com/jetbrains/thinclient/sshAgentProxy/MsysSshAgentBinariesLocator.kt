package com.jetbrains.thinclient.sshAgentProxy

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/**
 * Finds the folder that holds the `ssh-agent` and `ssh-add` programs: the first folder of the PATH that has both.
 */
object MsysSshAgentBinariesLocator {
  fun getMsysSshAgentDirectory(): Path {
    val suffix = if (System.getProperty("os.name").startsWith("Windows")) ".exe" else ""
    return System.getenv("PATH").orEmpty().split(File.pathSeparator)
             .filter { it.isNotBlank() }
             .map { Path.of(it) }
             .firstOrNull { Files.isExecutable(it.resolve("ssh-agent$suffix")) && Files.isExecutable(it.resolve("ssh-add$suffix")) }
           ?: throw IllegalStateException("ssh-agent is not found in PATH")
  }
}
