/* Stand-in for the host IDE platform: a fixed set of shortcuts. */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;

public final class CustomShortcutSet implements ShortcutSet {
  private final Shortcut[] shortcuts;

  public CustomShortcutSet(Shortcut... shortcuts) {
    this.shortcuts = shortcuts;
  }

  public CustomShortcutSet(KeyStroke... keyStrokes) {
    shortcuts = new Shortcut[keyStrokes.length];
    for (int i = 0; i < keyStrokes.length; i++) shortcuts[i] = new KeyboardShortcut(keyStrokes[i], null);
  }

  @Override
  public Shortcut[] getShortcuts() {
    return shortcuts;
  }
}
