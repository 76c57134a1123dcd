package com.intellij.ide.share.ui;

final class CardHandler {
  private CardHandler() {
  }

  static String check() {
    return null;
  }

  static String current() {
    return null;
  }
}
