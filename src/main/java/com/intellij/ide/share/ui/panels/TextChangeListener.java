package com.intellij.ide.share.ui.panels;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class TextChangeListener implements DocumentListener {
  private final HyperlinkHandler handler;

  public TextChangeListener(HyperlinkHandler handler) {
    this.handler = handler;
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
    handler.revalidate();
  }
}
