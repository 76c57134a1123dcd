/* Stand-in for the host IDE platform: a link-styled button that runs an action. */
package com.intellij.ui.components;

import java.awt.event.ActionListener;

import javax.swing.JButton;

public class ActionLink extends JButton {
  public ActionLink(String text, ActionListener listener) {
    super(text);
    addActionListener(listener);
    setBorderPainted(false);
    setContentAreaFilled(false);
  }

  public ActionLink(String text) {
    super(text);
    setBorderPainted(false);
    setContentAreaFilled(false);
  }
}
