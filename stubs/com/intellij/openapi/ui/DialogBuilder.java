/*
 * Stand-in for the host IDE platform: builds a modal dialog around a center panel with OK / Cancel actions; show()
 * returns the exit code (Cancel when headless). OK is refused while the panel's validations report a problem.
 */
package com.intellij.openapi.ui;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.List;

public class DialogBuilder {
  private JComponent centerPanel;
  private String title = "";
  private final ActionDescriptor okAction = new ActionDescriptor("OK");
  private final ActionDescriptor cancelAction = new ActionDescriptor("Cancel");
  private boolean hasOk;
  private boolean hasCancel;

  public static class ActionDescriptor {
    private String text;

    ActionDescriptor(String text) {
      this.text = text;
    }

    public void setText(String text) {
      this.text = text;
    }

    public String getText() {
      return text;
    }
  }

  public void setCenterPanel(JComponent panel) {
    centerPanel = panel;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ActionDescriptor addOkAction() {
    hasOk = true;
    return okAction;
  }

  public ActionDescriptor addCancelAction() {
    hasCancel = true;
    return cancelAction;
  }

  public int show() {
    if (GraphicsEnvironment.isHeadless()) return DialogWrapper.CANCEL_EXIT_CODE;
    JDialog dialog = new JDialog((Window)null, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    int[] exitCode = {DialogWrapper.CANCEL_EXIT_CODE};
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    if (hasCancel) {
      JButton cancel = new JButton(cancelAction.getText());
      cancel.addActionListener(e -> dialog.dispose());
      buttons.add(cancel);
    }
    if (hasOk) {
      JButton ok = new JButton(okAction.getText());
      ok.addActionListener(e -> {
        DialogPanel panel = findDialogPanel(centerPanel);
        List<ValidationInfo> problems = panel == null ? List.of() : panel.validateAll();
        if (!problems.isEmpty()) {
          JOptionPane.showMessageDialog(dialog, problems.get(0).message, title, JOptionPane.WARNING_MESSAGE);
          return;
        }
        exitCode[0] = DialogWrapper.OK_EXIT_CODE;
        dialog.dispose();
      });
      buttons.add(ok);
      dialog.getRootPane().setDefaultButton(ok);
    }
    dialog.getContentPane().setLayout(new BorderLayout());
    if (centerPanel != null) dialog.getContentPane().add(centerPanel, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(null);
    dialog.setVisible(true);
    return exitCode[0];
  }

  private static DialogPanel findDialogPanel(java.awt.Component component) {
    if (component instanceof DialogPanel) return (DialogPanel)component;
    if (component instanceof java.awt.Container) {
      for (java.awt.Component child : ((java.awt.Container)component).getComponents()) {
        DialogPanel found = findDialogPanel(child);
        if (found != null) return found;
      }
    }
    return null;
  }
}
