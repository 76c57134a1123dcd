package com.intellij.ide.h.G;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;

public class Cl extends JLabel {
  public Cl(String text, Icon icon, Runnable onClick) {
    super(text, icon, LEADING);
    addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        onClick.run();
      }
    });
  }
}
