package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rd.ide.model.BeBalloonSettings
import java.awt.Color
import javax.swing.JComponent

/** What a backend balloon shows and how, as given to its builder. */
class RdBalloonSettings(
  val content: JComponent,
  var title: String? = null,
  val fillColor: Color? = null,
  val hideOnClickOutside: Boolean = true,
  val fadeoutTime: Long = 0,
) {
  fun toBeModel(): BeBalloonSettings = BeBalloonSettings(title, fillColor?.rgb, hideOnClickOutside, fadeoutTime)
}
