/* Stand-in for the host IDE platform: a group holding a list of actions. */
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> actions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(String text, String description, javax.swing.Icon icon) {
    super(text);
    getTemplatePresentation().setDescription(description);
    getTemplatePresentation().setIcon(icon);
  }

  public DefaultActionGroup(AnAction... actions) {
    addAll(actions);
  }

  public void add(AnAction action) {
    actions.add(action);
  }

  public void addAll(AnAction... actions) {
    for (AnAction action : actions) {
      if (action != null) this.actions.add(action);
    }
  }

  public void removeAll() {
    actions.clear();
  }

  @Override
  public AnAction[] getChildren(AnActionEvent e) {
    return actions.toArray(new AnAction[0]);
  }
}
