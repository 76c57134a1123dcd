/* Stand-in for the host IDE platform: a drag in progress over a target. */
package com.intellij.ide.dnd;

import java.awt.Point;

public interface DnDEvent {
  DnDAction getAction();

  Object getAttachedObject();

  Point getPoint();

  void setDropPossible(boolean possible);

  boolean isDropPossible();
}
