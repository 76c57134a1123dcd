package com.jetbrains.thinclient.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Component

/**
 * Shows a local component of a host panel with a client component.
 * Declared in plugin.xml as `<thinclient.luxFrontendLocalComponentBinder implementation="..."/>`.
 */
interface LuxFrontendLocalComponentBinder {
  fun accept(model: LxLocalComponent): Boolean

  /** The client component for [model], placed in [panel] by the caller while [lifetime] lives. */
  fun bind(lifetime: Lifetime, model: LxLocalComponent, panel: LuxFrontendPanel): Component

  companion object {
    val EP_NAME: ExtensionPointName<LuxFrontendLocalComponentBinder> =
      ExtensionPointName.create("com.intellij.thinclient.luxFrontendLocalComponentBinder")
  }
}
