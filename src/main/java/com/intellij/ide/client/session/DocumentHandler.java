package com.intellij.ide.client.session;

import com.intellij.ui.components.JBTextField;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DocumentHandler implements DocumentListener {
  private final ConsentPanel panel;
  private final JBTextField productKey;

  public DocumentHandler(ConsentPanel panel, JBTextField productKey) {
    this.panel = panel;
    this.productKey = productKey;
  }

  @Override
  public void insertUpdate(DocumentEvent e) {
    changed();
  }

  @Override
  public void removeUpdate(DocumentEvent e) {
    changed();
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
    changed();
  }

  private void changed() {
    productKey.getEmptyText().setText(productKey.getText().isEmpty() ? productKey.getEmptyText().getText() : "");
  }
}
