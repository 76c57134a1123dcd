/* Stand-in for the host IDE platform: a balloon shown in a frame; disposing it hides it. */
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.ui.PositionTracker;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import java.awt.Dimension;
import java.awt.Rectangle;

public interface Balloon extends Disposable {
  enum Position {
    below, above, atLeft, atRight
  }

  boolean isDisposed();

  default void show(RelativePoint target, Position preferredPosition) {
  }

  default void show(PositionTracker<Balloon> tracker, Position preferredPosition) {
  }

  default void show(JLayeredPane pane) {
  }

  default void showInCenterOf(JComponent component) {
  }

  default Dimension getPreferredSize() {
    return new Dimension();
  }

  default void setBounds(Rectangle bounds) {
  }

  default void addListener(JBPopupListener listener) {
  }

  default void hide() {
    com.intellij.openapi.util.Disposer.dispose(this);
  }

  default void hide(boolean ok) {
    hide();
  }

  default void setAnimationEnabled(boolean enabled) {
  }

  default boolean wasFadedIn() {
    return false;
  }

  default boolean wasFadedOut() {
    return isDisposed();
  }

  default void setTitle(String title) {
  }

  default void revalidate() {
  }

  default void revalidate(PositionTracker<Balloon> tracker) {
  }
}
