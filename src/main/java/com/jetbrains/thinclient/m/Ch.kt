package com.jetbrains.thinclient.m

import com.intellij.openapi.application.PathManager
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.file.Files
import java.nio.file.StandardOpenOption

/**
 * Starts connections; one client process serves a machine, the one that holds the client lock.
 */
class Ch {
  object m {
    private var lock: FileLock? = null

    @Synchronized
    fun C(arguments: ConnectionFlowArguments): com.jetbrains.thinclient.m.C {
      if (lock == null) {
        val dir = PathManager.getSystemDir()
        Files.createDirectories(dir)
        val channel = FileChannel.open(dir.resolve("client.lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE)
        lock = channel.tryLock() ?: run {
          channel.close()
          return com.jetbrains.thinclient.m.C.X()
        }
      }
      return com.jetbrains.thinclient.m.C.Link(arguments)
    }
  }
}
