package com.intellij.ide.client.session;

import javax.swing.JButton;

public class ButtonHandler extends JButton {
  private final ConsentPanel panel;

  public ButtonHandler(ConsentPanel panel) {
    this.panel = panel;
  }
}
