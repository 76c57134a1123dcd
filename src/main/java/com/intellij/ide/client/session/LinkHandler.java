package com.intellij.ide.client.session;

import com.intellij.ui.components.ActionLink;

public class LinkHandler {
  private final ConsentPanel panel;
  private final ActionLink link;

  public LinkHandler(ConsentPanel panel, ActionLink link) {
    this.panel = panel;
    this.link = link;
  }
}
