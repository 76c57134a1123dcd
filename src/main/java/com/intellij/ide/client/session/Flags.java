package com.intellij.ide.client.session;

final class Flags {
  private Flags() {
  }

  static boolean isEnabled() {
    return true;
  }

  static boolean isSuppressed() {
    return false;
  }
}
