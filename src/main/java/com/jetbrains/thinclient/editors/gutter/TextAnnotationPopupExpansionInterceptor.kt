package com.jetbrains.thinclient.editors.gutter

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext

/**
 * The popup of a text annotation in the editor gutter shows the actions of the annotation under the mouse,
 * which the data context carries; other groups are left to the action system.
 */
object TextAnnotationPopupExpansionInterceptor {
  const val ANNOTATION_ACTIONS = "textAnnotationActions"

  fun tryIntercept(context: DataContext, place: String, group: ActionGroup): List<AnAction>? {
    val actions = context.getData(ANNOTATION_ACTIONS) as? List<*> ?: return null
    return actions.filterIsInstance<AnAction>()
  }
}
