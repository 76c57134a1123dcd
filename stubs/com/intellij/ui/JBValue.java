/* Stand-in for the host IDE platform: a size that follows the HiDPI scale. */
package com.intellij.ui;

import com.intellij.util.ui.JBUI;

public final class JBValue {
  private final float value;

  public JBValue(float value) {
    this.value = value;
  }

  public float getUnscaled() {
    return value;
  }

  public float getFloat() {
    return JBUI.scale(value);
  }

  public int get() {
    return Math.round(getFloat());
  }
}
