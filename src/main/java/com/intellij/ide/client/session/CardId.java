package com.intellij.ide.client.session;

public enum CardId {
  ACCEPT,
  FORM,
  INFO;

  private static volatile boolean primary = true;

  public static boolean primaryFlag() {
    return primary;
  }

  public static boolean secondaryFlag() {
    return !primary;
  }

  public static void updateFlag(boolean value) {
    primary = value;
  }
}
