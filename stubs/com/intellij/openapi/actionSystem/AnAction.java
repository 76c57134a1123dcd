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

  public ActionUpdateThread getActionUpdateThread() {
    return ActionUpdateThread.BGT;
  }

  /** The shortcuts run this action while the component has the focus, when its update leaves it enabled. */
  public final void registerCustomShortcutSet(ShortcutSet shortcutSet, javax.swing.JComponent component) {
    setShortcutSet(shortcutSet);
    for (Shortcut shortcut : shortcutSet.getShortcuts()) {
      if (!(shortcut instanceof KeyboardShortcut keyboardShortcut)) continue;
      component.getInputMap(javax.swing.JComponent.WHEN_FOCUSED).put(keyboardShortcut.getFirstKeyStroke(), this);
    }
    component.getActionMap().put(this, new javax.swing.AbstractAction() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent event) {
        DataContext context = dataId -> PlatformCoreDataKeys.CONTEXT_COMPONENT.getName().equals(dataId) ? component : null;
        AnActionEvent e = new AnActionEvent(context, new Presentation(getTemplateText()), "keyboard", ActionUiKind.NONE, null);
        update(e);
        if (e.getPresentation().isEnabled()) AnAction.this.actionPerformed(e);
      }
    });
  }

  public void update(AnActionEvent e) {
  }

  public abstract void actionPerformed(AnActionEvent e);
}
