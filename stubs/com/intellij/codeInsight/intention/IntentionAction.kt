/* Stand-in for the host IDE platform: a quick fix or intention offered at the caret. */
package com.intellij.codeInsight.intention

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

interface IntentionAction {
  val text: String
  val familyName: String

  fun isAvailable(project: Project, editor: Editor?, file: PsiFile?): Boolean = true

  fun invoke(project: Project, editor: Editor?, file: PsiFile?)
}
