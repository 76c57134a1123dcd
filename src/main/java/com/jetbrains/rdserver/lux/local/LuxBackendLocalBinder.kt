package com.jetbrains.rdserver.lux.local

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import javax.swing.JComponent

/**
 * Picks components of a host window that the client shows with components of its own, and binds them.
 * Declared in plugin.xml as `<rdserver.luxBackendLocalBinder implementation="..."/>`.
 */
interface LuxBackendLocalBinder {
  enum class AcceptBehavior {
    /** Bind the component; its children go with it. */
    ACCEPT_SKIP_SUBTREE,
    DO_NOT_ACCEPT,
  }

  /** The model the client shows, and the host component whose bounds and visibility it follows. */
  class BindingInfo(val model: LxLocalComponent, val hostComponent: JComponent)

  fun accept(component: JComponent, adapter: LuxComponentAdapter): AcceptBehavior

  fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): BindingInfo?

  companion object {
    val EP_NAME: ExtensionPointName<LuxBackendLocalBinder> = ExtensionPointName.create("com.intellij.rdserver.luxBackendLocalBinder")
  }
}
