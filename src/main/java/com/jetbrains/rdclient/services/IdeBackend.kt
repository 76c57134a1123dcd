package com.jetbrains.rdclient.services

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.CodeStructureTreeModel

/**
 * The backend's models for one project, as the client sees them.
 */
class IdeBackend(val project: Project) {
  val codeStructureTreeModel = CodeStructureTreeModel()

  companion object {
    fun getInstance(project: Project): IdeBackend = project.getService(IdeBackend::class.java)
  }
}
