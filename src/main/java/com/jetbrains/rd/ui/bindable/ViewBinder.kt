package com.jetbrains.rd.ui.bindable

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.BorderLayout
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * Builds the Swing view of a backend control. The view shows the control's nested controls, follows its enabled and
 * visible flags while [lifetime] lives, and is taken apart when it ends.
 */
fun BeControl.getView(lifetime: Lifetime): JComponent {
  val view = JPanel(BorderLayout())
  val childrenPanel = JPanel().apply { layout = BoxLayout(this, BoxLayout.Y_AXIS) }
  for (child in children) childrenPanel.add(child.getView(lifetime))
  view.add(childrenPanel, BorderLayout.CENTER)
  enabled.advise(lifetime) { view.isEnabled = it }
  visible.advise(lifetime) { view.isVisible = it }
  lifetime.onTermination { view.removeAll() }
  return view
}
