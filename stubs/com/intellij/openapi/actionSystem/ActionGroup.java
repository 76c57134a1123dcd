/* Stand-in for the host IDE platform: a group of actions. */
package com.intellij.openapi.actionSystem;

public abstract class ActionGroup extends AnAction {
  public ActionGroup() {
  }

  public ActionGroup(String text) {
    super(text);
  }

  public abstract AnAction[] getChildren(AnActionEvent e);

  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
