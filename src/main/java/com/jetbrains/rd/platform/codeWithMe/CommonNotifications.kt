package com.jetbrains.rd.platform.codeWithMe

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType

/**
 * Notifications of the pair-programming platform, each under its display id.
 */
object CommonNotifications {
  enum class DisplayId(val value: String) {
    ACCEPT_DECLINE("codeWithMe.accept.decline"),
  }

  fun createNotification(displayId: String, title: String, content: String,
                         type: NotificationType = NotificationType.INFORMATION): Notification =
    Notification(displayId, title, content, type)
}
