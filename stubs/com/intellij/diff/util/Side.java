/* Stand-in for the host IDE platform: one side of a two-sided diff. */
package com.intellij.diff.util;

public enum Side {
  LEFT,
  RIGHT;

  public int getIndex() {
    return ordinal();
  }
}
