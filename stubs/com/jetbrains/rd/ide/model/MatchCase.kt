/* Stand-in for the host IDE platform: protocol model, the case sensitivity of completion matching. */
package com.jetbrains.rd.ide.model

enum class MatchCase {
  NONE,
  ALL,
  FIRST_LETTER
}
