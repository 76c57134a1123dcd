package com.jetbrains.thinclient.notifications

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.NotificationModel
import com.jetbrains.rd.ide.model.NotificationsModel
import com.jetbrains.rd.ide.model.notificationsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener

/**
 * Shows the backend's notifications on the client. Each shown notification is removed from [notificationsModel] once
 * it expires (see [NotificationExpiryHandler]).
 */
internal class ThinClientNotificationsHost(lifetime: Lifetime, val notificationsModel: NotificationsModel) {
  companion object {
    @Volatile
    var ENABLED: Boolean = true
  }

  init {
    notificationsModel.notifications.view(lifetime) { entryLifetime, id, model -> show(entryLifetime, id, model) }
  }

  private fun show(lifetime: Lifetime, id: Int, model: NotificationModel) {
    val notification = Notification(model.groupId, model.title, model.content, NotificationType.INFORMATION)
    val expiryHandler = NotificationExpiryHandler(notification, this, id)
    if (ENABLED) Notifications.Bus.notify(notification)
    model.expired.advise(lifetime) { expiryHandler(it) }
  }

  class Listener : ClientSessionListener {
    override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
      ThinClientNotificationsHost(lifetime, session.protocol.notificationsModel)
    }
  }
}
