/* Stand-in for the host IDE platform: a component shown in a popup caption. */
package com.intellij.ui;

import javax.swing.JComponent;

public interface ActiveComponent {
  JComponent getComponent();
}
