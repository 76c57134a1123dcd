/* Stand-in for the host IDE platform: the kind of a notification. */
package com.intellij.notification;

public enum NotificationType {
  IDEA_TIP,
  INFORMATION,
  WARNING,
  ERROR
}
