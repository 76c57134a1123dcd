package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.concurrency.AppExecutorUtil
import java.io.IOException
import java.nio.file.Files
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * Keeps a mark that the host is in use, renewed while it runs, so that tools can tell recently used hosts.
 */
object UnattendedHostRecentTrackingHelper {
  private val logger = Logger.getInstance(UnattendedHostRecentTrackingHelper::class.java)
  private const val RENEW_PERIOD_MINUTES = 5L

  @Volatile
  private var renewal: ScheduledFuture<*>? = null

  val statusFile
    get() = PathManager.getSystemDir().resolve("unattended-host").resolve("last-used")

  @Synchronized
  fun startCommonStatusRenewal() {
    if (renewal != null) return
    renewal = AppExecutorUtil.getAppScheduledExecutorService().scheduleAtFixedRate(::renewStatus, 0, RENEW_PERIOD_MINUTES, TimeUnit.MINUTES)
  }

  private fun renewStatus() {
    try {
      Files.createDirectories(statusFile.parent)
      Files.writeString(statusFile, System.currentTimeMillis().toString())
    }
    catch (e: IOException) {
      logger.warn("Cannot renew the host status in $statusFile", e)
    }
  }
}
