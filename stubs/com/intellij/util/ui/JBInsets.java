/* Stand-in for the host IDE platform: insets scaled for the screen. */
package com.intellij.util.ui;

import java.awt.Insets;
import java.util.function.Supplier;

public class JBInsets extends Insets {
  public JBInsets(int top, int left, int bottom, int right) {
    super(JBUI.scale(top), JBUI.scale(left), JBUI.scale(bottom), JBUI.scale(right));
  }

  public static JBInsets emptyInsets() {
    return new JBInsets(0, 0, 0, 0);
  }

  public static JBInsets create(Supplier<Insets> supplier, Insets defaultValue) {
    Insets value = supplier.get();
    if (value == null) value = defaultValue;
    return new JBInsets(value.top, value.left, value.bottom, value.right);
  }
}
