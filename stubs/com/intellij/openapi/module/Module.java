/* Stand-in for the host IDE platform: a module of a project, rooted at the folder of its module file. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

public interface Module {
  String getName();

  String getModuleFilePath();

  Project getProject();
}
