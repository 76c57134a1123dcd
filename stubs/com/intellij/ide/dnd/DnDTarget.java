/* Stand-in for the host IDE platform: a component that things can be dropped on. */
package com.intellij.ide.dnd;

public interface DnDTarget {
  /** Whether the drop is possible where the event is; the event is told too. */
  boolean update(DnDEvent event);

  void drop(DnDEvent event);
}
