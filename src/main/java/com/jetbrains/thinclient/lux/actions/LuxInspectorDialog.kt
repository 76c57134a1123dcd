package com.jetbrains.thinclient.lux.actions

import com.intellij.openapi.observable.properties.AtomicProperty
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import java.awt.Component

/**
 * The inspector of remote components; [selectedComponent] is the component picked in it, if any.
 */
class LuxInspectorDialog {
  val selectedComponent = AtomicProperty<Component?>(null)

  /** The texts the host draws in the selected component on its next repaint, or null when it shows no host panel. */
  fun createTextListModel(): LuxInspectorTextListModel? =
    (selectedComponent.get() as? LuxFrontendComponentHolder)?.let(::LuxInspectorTextListModel)
}
