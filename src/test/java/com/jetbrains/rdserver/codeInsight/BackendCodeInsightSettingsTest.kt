package com.jetbrains.rdserver.codeInsight

import com.jetbrains.rd.ide.model.MatchCase
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendCodeInsightSettingsTest {
  @Test
  fun `each match case maps to its settings code`() {
    assertEquals(listOf(2, 1, 3), listOf(MatchCase.NONE, MatchCase.ALL, MatchCase.FIRST_LETTER).map { it.toBackendValue() })
  }
}
