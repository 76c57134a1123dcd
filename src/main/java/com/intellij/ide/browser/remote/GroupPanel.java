package com.intellij.ide.browser.remote;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class GroupPanel extends JPanel {
  private final PluginListCellRenderer renderer;

  public GroupPanel(PluginListCellRenderer renderer, LayoutManager layout) {
    super(layout);
    this.renderer = renderer;
  }
}
