/* Stand-in for the host IDE platform: a project's main window. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.ui.BalloonLayout;

public interface IdeFrame {
  Project getProject();

  BalloonLayout getBalloonLayout();
}
