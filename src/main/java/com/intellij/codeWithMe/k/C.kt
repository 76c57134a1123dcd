package com.intellij.codeWithMe.k

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.connection.TransportType
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The lobby's client of a session: reports guests that connect and disconnect. The reports are kept and logged here.
 */
class C(val sessionId: String) {
  private val logger = Logger.getInstance(C::class.java)

  val reports: MutableList<String> = CopyOnWriteArrayList()

  suspend fun k(transportType: TransportType, installId: String, moniker: String?, userSubject: String?) {
    report("connected transport=$transportType install=$installId user=$moniker subject=$userSubject")
  }

  suspend fun k(
    transportType: TransportType,
    durationMillis: Long,
    reason: String,
    installId: String,
    moniker: String?,
    userSubject: String?,
  ) {
    report("disconnected transport=$transportType duration=$durationMillis reason=$reason install=$installId user=$moniker subject=$userSubject")
  }

  private fun report(text: String) {
    reports.add(text)
    logger.info("Lobby report of session $sessionId: $text")
  }
}
