/* Stand-in for the host IDE platform: keeps the notifications shown and not expired. */
package com.intellij.notification;

import com.intellij.openapi.project.Project;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public final class NotificationsManager {
  private static final NotificationsManager INSTANCE = new NotificationsManager();
  private final List<Notification> shown = new ArrayList<>();

  private NotificationsManager() {
  }

  public static NotificationsManager getNotificationsManager() {
    return INSTANCE;
  }

  synchronized void add(Notification notification) {
    shown.add(notification);
  }

  synchronized void remove(Notification notification) {
    shown.remove(notification);
  }

  @SuppressWarnings("unchecked")
  public synchronized <T extends Notification> T[] getNotificationsOfType(Class<T> type, Project project) {
    List<T> result = new ArrayList<>();
    for (Notification notification : shown) {
      if (type.isInstance(notification)) result.add((T)notification);
    }
    return result.toArray((T[])Array.newInstance(type, result.size()));
  }
}
