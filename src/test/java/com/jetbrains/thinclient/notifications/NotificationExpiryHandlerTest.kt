package com.jetbrains.thinclient.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationsManager
import com.jetbrains.rd.ide.model.NotificationModel
import com.jetbrains.rd.ide.model.NotificationsModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NotificationExpiryHandlerTest {
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
    ThinClientNotificationsHost.ENABLED = true
  }

  private fun shown(title: String) =
    NotificationsManager.getNotificationsManager().getNotificationsOfType(Notification::class.java, null).filter { it.title == title }

  @Test
  fun `an expired notification is expired on the client and removed from the model`() {
    val model = NotificationsModel()
    ThinClientNotificationsHost(lifetime, model)
    val entry = NotificationModel("group", "expiring", "content")
    model.notifications[1] = entry

    val notification = shown("expiring").single()
    assertTrue(model.notifications.containsKey(1))
    entry.expired.set(true)
    assertTrue(notification.isExpired)
    assertFalse(model.notifications.containsKey(1))
  }

  @Test
  fun `with notifications off the entry is removed at once`() {
    ThinClientNotificationsHost.ENABLED = false
    val model = NotificationsModel()
    ThinClientNotificationsHost(lifetime, model)
    model.notifications[2] = NotificationModel("group", "hidden", "content")
    assertEquals(emptyList<Notification>(), shown("hidden"))
    assertFalse(model.notifications.containsKey(2))
  }
}
