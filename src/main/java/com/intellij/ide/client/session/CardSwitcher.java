package com.intellij.ide.client.session;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class CardSwitcher implements CardListener {
  private final ConsentPanel panel;
  private final CardLayout layout;
  private final JPanel contentPanel;

  public CardSwitcher(ConsentPanel panel, CardLayout layout, JPanel contentPanel) {
    this.panel = panel;
    this.layout = layout;
    this.contentPanel = contentPanel;
  }

  @Override
  public void cardChanged(CardId cardId) {
    layout.show(contentPanel, cardId.name());
  }
}
