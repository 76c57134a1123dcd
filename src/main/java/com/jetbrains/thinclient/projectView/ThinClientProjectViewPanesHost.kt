package com.jetbrains.thinclient.projectView

import com.intellij.ide.projectView.ProjectView
import com.intellij.openapi.project.Project
import com.intellij.openapi.startup.ProjectActivity
import com.jetbrains.codeWithMe.model.projectViewModel
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel

/**
 * Shows each project-view pane the backend publishes for the client's project session as a pane of the Project tool
 * window, for as long as the backend keeps it.
 */
class ThinClientProjectViewPanesHost : ProjectActivity {
  override suspend fun execute(project: Project) {
    val panes = project.frontendProjectSession.protocolModel.projectViewModel.panes
    panes.view(project.getLifetime()) { paneLifetime, _, model ->
      val pane = ThinClientProjectViewPane(ThinClientProjectViewPaneBinding(project, paneLifetime, model))
      val projectView = ProjectView.getInstance(project)
      projectView.addProjectPane(pane)
      paneLifetime.onTermination {
        projectView.removeProjectPane(pane)
        pane.dispose()
      }
    }
  }
}
