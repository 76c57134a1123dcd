/* Stand-in for the host IDE platform: a toolbar of actions, found from any component inside it. */
package com.intellij.openapi.actionSystem;

import java.awt.Component;
import java.awt.Dimension;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  void updateActionsAsync();

  static ActionToolbar findToolbarBy(Component component) {
    for (Component current = component; current != null; current = current.getParent()) {
      if (current instanceof ActionToolbar toolbar) return toolbar;
    }
    return null;
  }
}
