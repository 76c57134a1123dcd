/* Stand-in for the host IDE platform's protocol model: the backend's notifications by id, and whether each expired. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableMap

class NotificationModel(val groupId: String, val title: String, val content: String) {
  val expired = Property(false)
}

class NotificationsModel {
  val notifications = ViewableMap<Int, NotificationModel>()
}

val IProtocol.notificationsModel: NotificationsModel
  get() = getOrCreateExtension(NotificationsModel::class) { NotificationsModel() }
