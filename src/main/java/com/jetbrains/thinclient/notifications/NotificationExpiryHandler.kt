package com.jetbrains.thinclient.notifications

import com.intellij.notification.Notification

internal class NotificationExpiryHandler(
    private val notification: Notification,
    private val host: ThinClientNotificationsHost,
    private val id: Int
) : (Boolean) -> Unit {
  override fun invoke(expired: Boolean) {
    // When not ENABLED, the entry is removed on every callback, expired or not.
    if (ThinClientNotificationsHost.ENABLED) {
      // Keep the notification in the model until it has actually expired
      if (!expired) return
      // Expire before removing the model entry.
      notification.expire()
    }
    host.notificationsModel.notifications.remove(id)
  }
}
