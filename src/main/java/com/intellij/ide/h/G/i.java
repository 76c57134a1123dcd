package com.intellij.ide.h.G;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class i implements HyperlinkListener {
  private final Ce panel;
  private final AtomicBoolean expanded;
  private final JEditorPane descriptionPane;

  public i(Ce panel, AtomicBoolean expanded, JEditorPane descriptionPane) {
    this.panel = panel;
    this.expanded = expanded;
    this.descriptionPane = descriptionPane;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
    boolean visible = !expanded.get();
    expanded.set(visible);
    descriptionPane.setVisible(visible);
    panel.revalidate();
  }
}
