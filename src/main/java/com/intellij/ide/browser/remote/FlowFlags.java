package com.intellij.ide.browser.remote;

final class FlowFlags {
  private FlowFlags() {
  }

  static boolean isPrimary() {
    return true;
  }

  static boolean isSecondary() {
    return false;
  }
}
