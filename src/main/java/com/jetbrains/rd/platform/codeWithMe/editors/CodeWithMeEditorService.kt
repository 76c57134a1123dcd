package com.jetbrains.rd.platform.codeWithMe.editors

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import java.util.Collections
import java.util.WeakHashMap

/**
 * Knows which local editors show what the followed user (the lead) is editing.
 */
@Service(Service.Level.PROJECT)
class CodeWithMeEditorService(private val project: Project) {
  private val leadEditors: MutableSet<Editor> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

  fun isLeadEditor(editor: Editor): Boolean = editor in leadEditors

  fun setLeadEditor(editor: Editor, isLead: Boolean) {
    if (isLead) leadEditors.add(editor) else leadEditors.remove(editor)
  }

  companion object {
    fun getInstance(project: Project): CodeWithMeEditorService =
      project.getService(CodeWithMeEditorService::class.java) ?: serviceNotFoundError(project, CodeWithMeEditorService::class.java)
  }
}
