package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDSource
import com.intellij.ide.projectView.impl.AbstractProjectViewPane

/**
 * A drag source of a project-view pane whose items live in the backend.
 */
abstract class DnDClientSource(pane: AbstractProjectViewPane) : DnDSource {
  /** The name the drag shows for what it carries. */
  abstract fun getName(bean: DnDDragStartBean): String?
}
