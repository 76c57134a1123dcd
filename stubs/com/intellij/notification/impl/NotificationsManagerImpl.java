/* Stand-in for the host IDE platform: builds the balloon of a notification for a frame. */
package com.intellij.notification.impl;

import com.intellij.notification.Notification;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.popup.Balloon;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.ui.BalloonLayoutData;

public class NotificationsManagerImpl {
  public static final Object NOTIFICATION_BALLOON_FLAG = new Object();

  public static Balloon createBalloon(IdeFrame frame, Notification notification, boolean showCallout, boolean hideOnClickOutside,
                                      BalloonLayoutData layoutData, Disposable parentDisposable) {
    Balloon balloon = new Balloon() {
      private volatile boolean disposed;

      @Override
      public boolean isDisposed() {
        return disposed;
      }

      @Override
      public void dispose() {
        disposed = true;
      }
    };
    Disposer.register(parentDisposable, balloon);
    return balloon;
  }
}
