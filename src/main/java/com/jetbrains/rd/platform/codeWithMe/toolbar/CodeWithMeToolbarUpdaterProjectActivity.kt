package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity

/**
 * Requests the [CodeWithMeToolbarUpdater] service on project startup so that it gets instantiated.
 */
private class CodeWithMeToolbarUpdaterProjectActivity : ProjectActivity {
  override suspend fun execute(project: Project) {
    (project as ComponentManagerEx).getServiceAsync(CodeWithMeToolbarUpdater::class.java)
  }
}
