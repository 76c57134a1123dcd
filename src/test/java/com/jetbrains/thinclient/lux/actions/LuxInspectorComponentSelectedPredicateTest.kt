package com.jetbrains.thinclient.lux.actions

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import javax.swing.JLabel

class LuxInspectorComponentSelectedPredicateTest {
  @Test
  fun `the predicate follows the inspector's selection`() {
    val dialog = LuxInspectorDialog()
    val predicate = LuxInspectorComponentSelectedPredicate(dialog)
    val seen = mutableListOf<Boolean>()
    predicate.addListener { seen.add(it) }

    assertFalse(predicate())
    dialog.selectedComponent.set(JLabel("button"))
    dialog.selectedComponent.set(null)
    assertEquals(listOf(true, false), seen)
  }
}
