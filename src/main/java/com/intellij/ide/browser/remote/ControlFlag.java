package com.intellij.ide.browser.remote;

final class ControlFlag {
  private ControlFlag() {
  }

  static boolean isSet() {
    return true;
  }
}
