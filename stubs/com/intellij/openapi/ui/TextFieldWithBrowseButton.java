/* Stand-in for the host IDE platform: a text field with a button that picks a file into it. */
package com.intellij.openapi.ui;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

public class TextFieldWithBrowseButton extends JPanel {
  private final JBTextField textField = new JBTextField();

  public TextFieldWithBrowseButton(String browseDialogTitle) {
    super(new BorderLayout());
    JButton browse = new JButton("...");
    browse.addActionListener(e -> {
      JFileChooser chooser = new JFileChooser();
      chooser.setDialogTitle(browseDialogTitle);
      chooser.setFileHidingEnabled(false);
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
        textField.setText(chooser.getSelectedFile().getPath());
      }
    });
    add(textField, BorderLayout.CENTER);
    add(browse, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return textField;
  }

  public String getText() {
    return textField.getText();
  }

  public void setText(String text) {
    textField.setText(text);
  }
}
