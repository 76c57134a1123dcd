/* Stand-in for the host IDE platform: the notification bus; a notified balloon is logged and kept until it expires. */
package com.intellij.notification;

import com.intellij.openapi.diagnostic.Logger;

public interface Notifications {
  final class Bus {
    private static final Logger LOG = Logger.getInstance(Notifications.class);

    private Bus() {
    }

    public static void notify(Notification notification) {
      LOG.info("notification [" + notification.getType() + "] " + notification.getTitle() + ": " + notification.getContent());
      NotificationsManager.getNotificationsManager().add(notification);
    }
  }
}
