/* Stand-in for the host IDE platform: a condition a read action waits for; documents here are always committed. */
package com.intellij.openapi.application

import com.intellij.openapi.project.Project

interface ReadConstraint {
  fun isSatisfied(): Boolean

  companion object {
    @JvmStatic
    fun withDocumentsCommitted(project: Project): ReadConstraint = object : ReadConstraint {
      override fun isSatisfied(): Boolean = true
    }
  }
}
