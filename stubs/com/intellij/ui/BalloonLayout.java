/* Stand-in for the host IDE platform: the balloons a frame shows. */
package com.intellij.ui;

import com.intellij.openapi.ui.popup.Balloon;

public interface BalloonLayout {
  void add(Balloon balloon);
}
