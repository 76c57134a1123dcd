/* Stand-in for the host IDE platform: the event queue; an event dispatched through it goes to its source component. */
package com.intellij.ide;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.MenuComponent;

public class IdeEventQueue {
  private static final IdeEventQueue INSTANCE = new IdeEventQueue();

  public static IdeEventQueue getInstance() {
    return INSTANCE;
  }

  public void dispatchEvent(AWTEvent event) {
    Object source = event.getSource();
    if (source instanceof Component component) {
      component.dispatchEvent(event);
    }
    else if (source instanceof MenuComponent menuComponent) {
      menuComponent.dispatchEvent(event);
    }
  }
}
