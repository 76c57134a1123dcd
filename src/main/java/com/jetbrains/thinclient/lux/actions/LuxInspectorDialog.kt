package com.jetbrains.thinclient.lux.actions

import com.intellij.openapi.observable.properties.AtomicProperty
import java.awt.Component

/**
 * The inspector of remote components; [selectedComponent] is the component picked in it, if any.
 */
class LuxInspectorDialog {
  val selectedComponent = AtomicProperty<Component?>(null)
}
