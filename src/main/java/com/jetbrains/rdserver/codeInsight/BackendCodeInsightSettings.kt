/*
 * Converts each MatchCase option into the integer code that the backend settings expect.
 */
package com.jetbrains.rdserver.codeInsight

import com.jetbrains.rd.ide.model.MatchCase

// Numeric match-case codes used by the backend settings.
@Suppress("SpellCheckingInspection")
internal fun MatchCase.toBackendValue(): Int = when (this) {
  // This `when` has no else branch, so a new MatchCase entry will not compile until it gets a
  // code.
  MatchCase.NONE -> 2
  MatchCase.ALL -> 1
  MatchCase.FIRST_LETTER -> 3
}
