package com.intellij.ide.share.ui;

import com.intellij.ide.codewithme.ModuleContext;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class StartSessionPanel extends JPanel {
  private final SharePanel owner;
  private final ModuleContext context;

  public StartSessionPanel(long key, SharePanel owner, ModuleContext context) {
    super(new BorderLayout());
    this.owner = owner;
    this.context = context;
  }
}
