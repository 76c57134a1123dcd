/* Stand-in for the host IDE platform: a popup or balloon shown or closed. */
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final Object window;
  private final boolean ok;

  public LightweightWindowEvent(Object window) {
    this(window, false);
  }

  public LightweightWindowEvent(Object window, boolean ok) {
    this.window = window;
    this.ok = ok;
  }

  public Object getWindow() {
    return window;
  }

  public boolean isOk() {
    return ok;
  }
}
