/* Stand-in for the host IDE platform: the settings dialog's editor, showing one page at a time. */
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;

import javax.swing.JPanel;

public class SettingsEditor extends JPanel {
  private Configurable selected;

  public void select(Configurable configurable) {
    selected = configurable;
  }

  public Configurable getSelected() {
    return selected;
  }
}
