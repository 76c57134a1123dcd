/* Stand-in for the host IDE platform: a popup window. */
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

import java.awt.Component;

public interface JBPopup extends Disposable {
  void show(Component owner);

  void cancel();

  boolean isVisible();

  boolean isDisposed();

  void addListener(JBPopupListener listener);

  void removeListener(JBPopupListener listener);
}
