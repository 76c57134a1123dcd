/* Stand-in for the host IDE platform: the notification strip of an editor or tool window: a text, a background and a close action. */
package com.intellij.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Color;

public class EditorNotificationPanel extends JPanel {
  private final JLabel label = new JLabel();
  private Runnable closeAction;

  public EditorNotificationPanel() {
    super(new BorderLayout());
    add(label, BorderLayout.CENTER);
  }

  public EditorNotificationPanel(Color background) {
    this();
    setBackground(background);
  }

  public String getText() {
    return label.getText();
  }

  public void setText(String text) {
    label.setText(text);
  }

  public void setCloseAction(Runnable closeAction) {
    this.closeAction = closeAction;
  }

  public void close() {
    if (closeAction != null) closeAction.run();
  }

  public enum Status {
    Info,
    Success,
    Warning,
    Error,
    Promo
  }
}
