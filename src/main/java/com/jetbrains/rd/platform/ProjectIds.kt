package com.jetbrains.rd.platform

import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.project.ProjectId
import com.intellij.platform.project.projectId

val Project.rdProjectId: ProjectId
  get() = projectId()

fun getOrCreateRdProjectId(project: Project): ProjectId = project.rdProjectId

fun ProjectId.toProject(): Project? = ProjectManager.getInstance().openProjects.firstOrNull { it.projectId() == this }
