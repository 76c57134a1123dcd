package com.jetbrains.rd.platform.codeWithMe.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.connection.TransportType

/**
 * Usage events of the life of sessions: guests that connect and disconnect.
 */
object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    private val logger = Logger.getInstance(CodeWithMeLifecycleLogger::class.java)

    fun onCwmGuestConnected(
      sessionId: String,
      clientId: ClientId,
      currentGuests: Int,
      permissions: Map<String, String>,
      transportType: TransportType,
      isUnattended: Boolean,
    ) {
      logger.info("guest.connected session=$sessionId client=${clientId.value} guests=$currentGuests permissions=$permissions " +
                  "transport=$transportType unattended=$isUnattended")
    }

    fun onCwmGuestDisconnected(sessionId: String, clientId: ClientId, currentGuests: Int, connectedMinutes: Int) {
      logger.info("guest.disconnected session=$sessionId client=${clientId.value} guests=$currentGuests minutes=$connectedMinutes")
    }

    fun onInitialConnectionSucceeded(isUnattended: Boolean, clientId: ClientId) {
      logger.info("connection.succeeded client=${clientId.value} unattended=$isUnattended")
    }

    fun onInitialConnectionFailed(isUnattended: Boolean, clientId: ClientId) {
      logger.info("connection.failed client=${clientId.value} unattended=$isUnattended")
    }

    fun onReconnectionSucceeded(
      sessionId: String,
      isUnattended: Boolean,
      sessionKey: String,
      pingDirect: Long?,
      pingUiThread: Long?,
      reconnectionMillis: Long,
      transportType: TransportType,
    ) {
      logger.info("reconnection.succeeded session=$sessionId key=$sessionKey unattended=$isUnattended ping=$pingDirect " +
                  "pingUi=$pingUiThread millis=$reconnectionMillis transport=$transportType")
    }

    fun onReconnectionFailed(
      sessionId: String,
      isUnattended: Boolean,
      sessionKey: String,
      pingDirect: Long?,
      pingUiThread: Long?,
    ) {
      logger.info("reconnection.failed session=$sessionId key=$sessionKey unattended=$isUnattended ping=$pingDirect " +
                  "pingUi=$pingUiThread")
    }
  }
}
