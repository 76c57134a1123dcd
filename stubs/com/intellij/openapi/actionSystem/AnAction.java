/* Stand-in for the host IDE platform: an action the user can perform. */
package com.intellij.openapi.actionSystem;

public abstract class AnAction {
  private String text;
  private ShortcutSet shortcutSet = new CustomShortcutSet(new Shortcut[0]);
  private Presentation templatePresentation;

  public AnAction() {
  }

  public AnAction(String text) {
    this.text = text;
  }

  public Presentation getTemplatePresentation() {
    if (templatePresentation == null) templatePresentation = new Presentation(text);
    return templatePresentation;
  }

  public String getTemplateText() {
    return text;
  }

  public ShortcutSet getShortcutSet() {
    return shortcutSet;
  }

  public void setShortcutSet(ShortcutSet shortcutSet) {
    this.shortcutSet = shortcutSet;
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
