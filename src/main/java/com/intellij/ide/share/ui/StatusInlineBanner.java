package com.intellij.ide.share.ui;

import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;

public class StatusInlineBanner extends InlineBanner {
  private final NotificationBannerPanel<?> owner;

  public StatusInlineBanner(NotificationBannerPanel<?> owner, String html, EditorNotificationPanel.Status status) {
    super(html, status);
    this.owner = owner;
  }
}
