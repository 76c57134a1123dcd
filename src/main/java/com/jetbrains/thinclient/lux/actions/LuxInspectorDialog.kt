package com.jetbrains.thinclient.lux.actions

import com.intellij.openapi.observable.properties.AtomicProperty
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder

/**
 * The inspector of remote components; [selectedComponent] is the component picked in it, if any.
 */
class LuxInspectorDialog {
  val selectedComponent = AtomicProperty<LuxFrontendComponentHolder?>(null)
}
