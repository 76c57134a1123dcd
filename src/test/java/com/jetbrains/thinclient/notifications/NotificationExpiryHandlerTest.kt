package com.jetbrains.thinclient.notifications

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.NotificationModel
import com.jetbrains.rd.ide.model.notificationsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.createAppSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationExpiryHandlerTest {
  private val lifetime = LifetimeDefinition()
  private val protocol = Protocol("host")
  private val model = protocol.notificationsModel

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    ThinClientNotificationsHost.ENABLED = true
  }

  private fun publishSession() {
    val application = ApplicationManager.getApplication() as ApplicationImpl
    application.messageBus.syncPublisher(ClientSessionListener.TOPIC)
      .appSessionInitialized(lifetime, createAppSession(ClientId("notified"), application, protocol))
  }

  private fun shown(title: String) =
    NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, null).filter { it.title == title }

  @Test
  fun `the notifications of a new session are shown, and an expired one is removed from the model`() {
    val entry = NotificationModel("group", "expiring", "content")
    model.notifications[1] = entry
    model.notifications[2] = NotificationModel("group", "staying", "content")
    publishSession()

    val notification = shown("expiring").single()
    assertEquals(1, shown("staying").size)
    entry.expired.set(true)
    assertTrue(notification.isExpired)
    assertEquals(setOf(2), model.notifications.keys)
  }

  @Test
  fun `with notifications off the entry is removed at once`() {
    ThinClientNotificationsHost.ENABLED = false
    model.notifications[2] = NotificationModel("group", "hidden", "content")
    publishSession()
    assertEquals(emptyList<Notification>(), shown("hidden"))
    assertFalse(model.notifications.containsKey(2))
  }
}
