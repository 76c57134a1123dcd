/* Stand-in for the host IDE platform: a notification balloon: title, content, type, actions; expires once. */
package com.intellij.notification;

import java.util.ArrayList;
import java.util.List;

public class Notification {
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;
  private final List<NotificationAction> actions = new ArrayList<>();
  private volatile boolean expired;
  private NotificationListener listener;

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() {
    return groupId;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public NotificationType getType() {
    return type;
  }

  public Notification addAction(NotificationAction action) {
    actions.add(action);
    return this;
  }

  public List<NotificationAction> getActions() {
    return actions;
  }

  public Notification setListener(NotificationListener listener) {
    this.listener = listener;
    return this;
  }

  public NotificationListener getListener() {
    return listener;
  }

  public Notification setImportant(boolean important) {
    return this;
  }

  public void expire() {
    if (expired) return;
    expired = true;
    NotificationsManager.getNotificationsManager().remove(this);
  }

  public boolean isExpired() {
    return expired;
  }

  public void notify(com.intellij.openapi.project.Project project) {
    Notifications.Bus.notify(this);
  }
}
