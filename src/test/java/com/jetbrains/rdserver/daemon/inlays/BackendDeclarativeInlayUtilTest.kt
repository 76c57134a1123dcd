package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendDeclarativeInlayUtilTest {
  private val format = HintFormat("default", "normal", "margin")

  private fun inlay(rootTag: Byte = 0, text: Any? = "x", tooltip: String? = null, disabled: Boolean = false, hintFormat: HintFormat = format): InlayData {
    val tree = TinyTree<Any?>(rootTag, null)
    tree.add(0, 1, text)
    return InlayData(tooltip, tree, hintFormat, disabled)
  }

  @Test
  fun `equal inlays need no update, any visible change does`() {
    assertFalse(listOf(inlay()).needsFrontendUpdate(listOf(inlay())))
    assertTrue(listOf(inlay()).needsFrontendUpdate(listOf(inlay(), inlay())))
    assertTrue(listOf(inlay()).needsFrontendUpdate(listOf(inlay(text = "y"))))
    assertTrue(listOf(inlay()).needsFrontendUpdate(listOf(inlay(tooltip = "tip"))))
    assertTrue(listOf(inlay()).needsFrontendUpdate(listOf(inlay(disabled = true))))
    assertTrue(listOf(inlay()).needsFrontendUpdate(listOf(inlay(hintFormat = format.copy(fontSize = "small")))))
  }

  @Test
  fun `collapse state tags count as equal, other tags must match`() {
    assertFalse(listOf(inlay(rootTag = 6)).needsFrontendUpdate(listOf(inlay(rootTag = 9))))
    assertTrue(listOf(inlay(rootTag = 6)).needsFrontendUpdate(listOf(inlay(rootTag = 5))))
    assertTrue(listOf(inlay(rootTag = 2)).needsFrontendUpdate(listOf(inlay(rootTag = 3))))
  }

  @Test
  fun `actions compare by content, action data only by kind`() {
    val action = InlayActionData("payload", "handler")
    val otherAction = InlayActionData("other", "handler2")
    assertFalse(listOf(inlay(text = ActionWithContent(action, "c"))).needsFrontendUpdate(listOf(inlay(text = ActionWithContent(otherAction, "c")))))
    assertTrue(listOf(inlay(text = ActionWithContent(action, "c"))).needsFrontendUpdate(listOf(inlay(text = ActionWithContent(action, "d")))))
    assertTrue(listOf(inlay(text = ActionWithContent(action, "c"))).needsFrontendUpdate(listOf(inlay(text = "c"))))
    assertFalse(listOf(inlay(text = action)).needsFrontendUpdate(listOf(inlay(text = otherAction))))
    assertTrue(listOf(inlay(text = 1)).needsFrontendUpdate(listOf(inlay(text = 1))))
  }
}
