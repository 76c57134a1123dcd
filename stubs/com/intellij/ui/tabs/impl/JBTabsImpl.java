/* Stand-in for the host IDE platform: the tabbed pane component, with the thickness of its border. */
package com.intellij.ui.tabs.impl;

import com.intellij.ui.tabs.JBTabs;
import com.intellij.util.ui.JBUI;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class JBTabsImpl extends JPanel implements JBTabs {
  public JBTabsImpl() {
    super(new BorderLayout());
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  public int getBorderThickness() {
    return JBUI.scale(1);
  }
}
