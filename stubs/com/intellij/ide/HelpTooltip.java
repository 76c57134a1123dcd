/* Stand-in for the host IDE platform: a help tooltip, shown as the component's Swing tooltip (which Swing hides itself). */
package com.intellij.ide;

import java.awt.Component;

import javax.swing.JComponent;

public class HelpTooltip {
  private static final String KEY = HelpTooltip.class.getName();

  private String description;

  public HelpTooltip setDescription(String description) {
    this.description = description;
    return this;
  }

  public String getDescription() {
    return description;
  }

  public void installOn(JComponent component) {
    component.putClientProperty(KEY, this);
    component.setToolTipText(description);
  }

  public static void dispose(Component component) {
    if (component instanceof JComponent c && c.getClientProperty(KEY) != null) {
      c.putClientProperty(KEY, null);
      c.setToolTipText(null);
    }
  }

  public static void hide(Component component) {
  }
}
