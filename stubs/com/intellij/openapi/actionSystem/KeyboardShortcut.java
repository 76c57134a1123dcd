/* Stand-in for the host IDE platform: a shortcut of one or two keystrokes. */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public final class KeyboardShortcut extends Shortcut {
  private final KeyStroke firstKeyStroke;
  private final KeyStroke secondKeyStroke;

  public KeyboardShortcut(KeyStroke firstKeyStroke, KeyStroke secondKeyStroke) {
    this.firstKeyStroke = firstKeyStroke;
    this.secondKeyStroke = secondKeyStroke;
  }

  public KeyStroke getFirstKeyStroke() {
    return firstKeyStroke;
  }

  public KeyStroke getSecondKeyStroke() {
    return secondKeyStroke;
  }
}
