/* Stand-in for the host IDE platform: the start-up of an opened project, which runs its postStartupActivity entries. */
@file:JvmName("ProjectStartup")
package com.intellij.openapi.startup

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

private val LOG = Logger.getInstance("#com.intellij.openapi.startup.ProjectStartup")

/** Launches each registered activity on its own; one that cannot be created or that fails is logged, the others run on. */
fun runPostStartupActivities(project: Project, coroutineScope: CoroutineScope) {
  val application = ApplicationManager.getApplication() as? ApplicationImpl ?: return
  for (declaration in application.getDeclarations("com.intellij.postStartupActivity")) {
    coroutineScope.launch {
      try {
        (application.instantiate(declaration.get("implementation")) as ProjectActivity).execute(project)
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Throwable) {
        LOG.error("Project activity ${declaration.get("implementation")} failed", e)
      }
    }
  }
}
