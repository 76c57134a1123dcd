package com.intellij.ide.license;

final class FlowFlags {
  private static final int[] FLAGS = new int[0];

  private FlowFlags() {
  }

  static int[] current() {
    return FLAGS;
  }
}
