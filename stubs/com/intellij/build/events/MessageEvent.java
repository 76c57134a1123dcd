/* Stand-in for the host IDE platform: a build message (error, warning, ...) with an optional file position. */
package com.intellij.build.events;

import com.intellij.openapi.project.Project;
import com.intellij.pom.Navigatable;

public interface MessageEvent extends BuildEvent {
  enum Kind { ERROR, WARNING, INFO, STATISTICS, SIMPLE }

  Kind getKind();

  String getGroup();

  Navigatable getNavigatable(Project project);

  MessageEventResult getResult();
}
