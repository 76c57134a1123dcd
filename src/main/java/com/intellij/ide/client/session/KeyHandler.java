package com.intellij.ide.client.session;

import com.intellij.ui.components.JBTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class KeyHandler extends KeyAdapter {
  private final ConsentPanel panel;
  private final JBTextField productKey;

  public KeyHandler(ConsentPanel panel, JBTextField productKey) {
    this.panel = panel;
    this.productKey = productKey;
  }

  @Override
  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) productKey.setText("");
  }
}
