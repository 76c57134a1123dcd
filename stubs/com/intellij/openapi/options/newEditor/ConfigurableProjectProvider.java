/* Stand-in for the host IDE platform: a settings page that belongs to a project. */
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.project.Project;

public interface ConfigurableProjectProvider {
  Project getProject();
}
