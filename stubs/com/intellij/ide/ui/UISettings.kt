/* Stand-in for the host IDE platform: UI settings; fractional metrics off in the editor, help tooltips on. */
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  companion object {
    @JvmStatic
    val editorFractionalMetricsHint: Any
      get() = RenderingHints.VALUE_FRACTIONALMETRICS_OFF

    @JvmStatic
    fun isIdeHelpTooltipEnabled(): Boolean = true
  }
}
