/* Stand-in for the host IDE platform: work run once a project has opened. */
package com.intellij.openapi.startup

import com.intellij.openapi.project.Project

interface ProjectActivity {
  suspend fun execute(project: Project)
}
