/* Stand-in for the host IDE platform: a toolbar of actions, found from any component inside it. */
package com.intellij.openapi.actionSystem;

import com.intellij.ui.ComponentUtil;

import java.awt.Component;
import java.awt.Dimension;

public interface ActionToolbar {
  Dimension DEFAULT_MINIMUM_BUTTON_SIZE = new Dimension(22, 22);

  void updateActionsAsync();

  static ActionToolbar findToolbarBy(Component component) {
    return ComponentUtil.getParentOfType(ActionToolbar.class, component);
  }
}
