/* Stand-in for the host IDE platform: builds a message dialog; without a screen it answers with its default button. */
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
  protected final String title;
  protected final String message;

  protected MessageDialogBuilder(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public static YesNo yesNo(String title, String message) {
    return new YesNo(title, message);
  }

  public static final class YesNo extends MessageDialogBuilder<YesNo> {
    private String yesText = "Yes";
    private String noText = "No";

    YesNo(String title, String message) {
      super(title, message);
    }

    public YesNo yesText(String yesText) {
      if (yesText != null) this.yesText = yesText;
      return this;
    }

    public YesNo noText(String noText) {
      if (noText != null) this.noText = noText;
      return this;
    }

    public boolean ask(Component parent) {
      if (GraphicsEnvironment.isHeadless()) return false;
      Object[] options = {yesText, noText};
      return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                                          options, options[0]) == 0;
    }
  }

  public static final class Message extends MessageDialogBuilder<Message> {
    private String[] buttons = {"OK"};

    public Message(String title, String message) {
      super(title, message);
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    public String show(Project project, Component parent) {
      if (GraphicsEnvironment.isHeadless()) return buttons[0];
      int choice = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, null,
                                                buttons, buttons[0]);
      return choice >= 0 ? buttons[choice] : null;
    }
  }
}
