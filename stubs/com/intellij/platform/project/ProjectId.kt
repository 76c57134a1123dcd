/* Stand-in for the host IDE platform: the id of a project shared by the client and the backend. */
package com.intellij.platform.project

import com.intellij.openapi.project.Project

data class ProjectId(val value: String)

fun Project.projectId(): ProjectId = ProjectId(name)
