package com.intellij.ide.h.G;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;

public class q extends Notification {
  public q(String title, String content, long key, NotificationType type) {
    super("", title, content, type);
  }
}
