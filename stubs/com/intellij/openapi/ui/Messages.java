/* Stand-in for the host IDE platform: Messages. */
package com.intellij.openapi.ui;

public class Messages {
  public static void showErrorDialog(String message, String title) {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      com.intellij.openapi.diagnostic.Logger.getInstance(Messages.class).warn(title + ": " + message);
    }
    else {
      javax.swing.JOptionPane.showMessageDialog(null, message, title, javax.swing.JOptionPane.ERROR_MESSAGE);
    }
  }

  public static javax.swing.Icon getWarningIcon() {
    return com.intellij.icons.AllIcons.General.NotificationWarning;
  }

  public static javax.swing.Icon getErrorIcon() {
    return com.intellij.icons.AllIcons.General.NotificationWarning;
  }

  public static void showMessageDialog(java.awt.Component parent, String message, String title, javax.swing.Icon icon) {
    if (java.awt.GraphicsEnvironment.isHeadless()) return;
    javax.swing.JOptionPane.showMessageDialog(parent, message, title, javax.swing.JOptionPane.ERROR_MESSAGE, icon);
  }

  public static int showDialog(java.awt.Component parent, String message, String title, String[] options, int defaultOptionIndex,
                               javax.swing.Icon icon) {
    if (java.awt.GraphicsEnvironment.isHeadless()) return defaultOptionIndex;
    return javax.swing.JOptionPane.showOptionDialog(parent, message, title, javax.swing.JOptionPane.DEFAULT_OPTION,
                                                    javax.swing.JOptionPane.ERROR_MESSAGE, icon, options,
                                                    options.length > defaultOptionIndex ? options[defaultOptionIndex] : null);
  }
}
