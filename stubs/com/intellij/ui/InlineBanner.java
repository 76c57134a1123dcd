/* Stand-in for the host IDE platform: a banner with a message, actions and a close button. */
package com.intellij.ui;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InlineBanner extends JPanel {
  private final EditorNotificationPanel.Status status;
  private final JLabel message;
  private final JButton closeButton = new JButton("x");
  private Runnable closeAction;

  public InlineBanner(String messageText, EditorNotificationPanel.Status status) {
    super(new FlowLayout(FlowLayout.LEFT));
    this.status = status;
    message = new JLabel(messageText);
    add(message);
    closeButton.addActionListener(e -> {
      if (closeAction != null) closeAction.run();
    });
    closeButton.setVisible(false);
    add(closeButton);
  }

  public InlineBanner addAction(String name, Runnable action) {
    JButton button = new JButton(name);
    button.addActionListener(e -> action.run());
    add(button, getComponentCount() - 1);
    return this;
  }

  public InlineBanner setCloseAction(Runnable closeAction) {
    this.closeAction = closeAction;
    return this;
  }

  public InlineBanner showCloseButton(boolean visible) {
    closeButton.setVisible(visible);
    return this;
  }

  public InlineBanner setMessage(String text) {
    message.setText(text);
    return this;
  }

  public EditorNotificationPanel.Status getStatus() {
    return status;
  }
}
