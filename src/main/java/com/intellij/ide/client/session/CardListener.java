package com.intellij.ide.client.session;

@FunctionalInterface
public interface CardListener {
  void cardChanged(CardId cardId);
}
