package com.jetbrains.rd.platform.codeWithMe.control

import java.awt.Color
import javax.swing.UIManager

/**
 * Colours used when drawing participant marks.
 */
object CWMDrawingData {
  fun getToolTipForeground(): Color = UIManager.getColor("ToolTip.foreground") ?: Color.BLACK
}
