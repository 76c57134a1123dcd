package com.intellij.ide.share.ui.panel;

final class FlowState {
  private FlowState() {
  }

  static String current() {
    return null;
  }
}
