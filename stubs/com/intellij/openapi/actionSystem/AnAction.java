/* Stand-in for the host IDE platform: an action the user can perform. */
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private String text;

  public AnAction() {
  }

  public AnAction(String text) {
    this.text = text;
  }

  public String getTemplateText() {
    return text;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
