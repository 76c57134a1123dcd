package com.jetbrains.rdclient.fileStructure

import com.intellij.codeInsight.hint.ShowContainerInfoHandler
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.project.impl.ProjectImpl
import com.jetbrains.rd.ide.model.CodeStructureTreeNode
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rdclient.services.IdeBackend
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.time.Duration
import kotlin.concurrent.thread

class ProtocolStructureViewTest {
  @Test
  fun `the tool window is opened until the backend sends the structure`() {
    val project = ProjectImpl("structure", null)
    val model = IdeBackend.getInstance(project).codeStructureTreeModel
    val nodes = listOf(CodeStructureTreeNode("class A", emptyList()))
    val opened = mutableListOf<Boolean>()
    model.toolWindowVisible.change.advise(Lifetime.Eternal) { visible ->
      opened.add(visible)
      if (visible) thread { Thread.sleep(50); model.treeNodes.set(nodes) }
    }

    loadFileStructure(EditorImpl(), project)

    assertEquals(listOf(true, false), opened)
    assertEquals(nodes, model.treeNodes.valueOrNull)
  }

  @Test
  fun `nothing is opened when a view or a hint is already there`() {
    val project = ProjectImpl("structure", null)
    val model = IdeBackend.getInstance(project).codeStructureTreeModel
    val opened = mutableListOf<Boolean>()
    model.toolWindowVisible.change.advise(Lifetime.Eternal) { opened.add(it) }
    model.popupVisible.set(true)
    loadFileStructure(EditorImpl(), project)

    model.popupVisible.set(false)
    val editor = EditorImpl()
    ShowContainerInfoHandler.setProcessedHint(editor, Any())
    loadFileStructure(editor, project)
    assertEquals(emptyList<Boolean>(), opened)
  }

  @Test
  fun `a wait that times out fails only when timing is asserted`() {
    val property = OptProperty("first")
    assertFalse(property.syncWaitUntilChanged(Duration.ofMillis(20), false))
    assertThrows<IllegalStateException> { property.syncWaitUntilChanged(Duration.ofMillis(20)) }
  }
}
