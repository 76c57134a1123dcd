package com.intellij.ide.share;

public final class FlowMarker {
  private static volatile boolean marker;

  private FlowMarker() {
  }

  public static boolean read() {
    return marker;
  }

  public static void write(boolean value) {
    marker = value;
  }
}
