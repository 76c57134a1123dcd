package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeFileEditorModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FrontendDefaultFileEditorTest {
  private class TestFile : VirtualFile() {
    var valid = true
    override fun getName() = "a.txt"
    override fun getPath() = "/a.txt"
    override fun isValid() = valid
  }

  @Test
  fun `the backend's editor is shown through its model`() {
    val lifetime = LifetimeDefinition()
    val file = TestFile()
    val model = BeFileEditorModel(BeControl())
    val editor = FrontendDefaultFileEditor(file, lifetime, model)

    assertThrows<IllegalStateException> { editor.name }
    model.name.set("Design")
    assertEquals("Design", editor.name)

    val component = editor.component
    assertSame(component, editor.component)
    model.content.enabled.set(false)
    assertFalse(component.isEnabled)
    lifetime.terminate()
    model.content.enabled.set(true)
    assertFalse(component.isEnabled)

    assertTrue(editor.isValid)
    file.valid = false
    assertFalse(editor.isValid)
    assertSame(file, editor.file)
  }
}
