package com.intellij.ide.client.session;

import com.intellij.ide.BrowserUtil;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HyperlinkHandler implements HyperlinkListener {
  private final ConsentPanel panel;
  private final JEditorPane textContent;

  public HyperlinkHandler(ConsentPanel panel, JEditorPane textContent) {
    this.panel = panel;
    this.textContent = textContent;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getDescription() != null) BrowserUtil.browse(e.getDescription());
  }
}
