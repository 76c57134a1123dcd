/* Stand-in for the host IDE platform: the scale a component is painted at. */
package com.intellij.ui.scale;

import com.intellij.util.ui.JBUI;

import java.awt.Component;

public final class ScaleContext {
  private final float scale;

  private ScaleContext(float scale) {
    this.scale = scale;
  }

  public static ScaleContext create() {
    return new ScaleContext(JBUI.scale(1f));
  }

  public static ScaleContext create(Component component) {
    return create();
  }

  public float getScale() {
    return scale;
  }
}
