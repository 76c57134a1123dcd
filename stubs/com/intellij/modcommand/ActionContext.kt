/* Stand-in for the host IDE platform: where a command acts, the project, file and editor offset. */
package com.intellij.modcommand

import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class ActionContext(val project: Project, val file: PsiFile?, val offset: Int)
