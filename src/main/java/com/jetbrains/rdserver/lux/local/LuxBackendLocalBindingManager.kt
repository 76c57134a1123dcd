package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.awt.Container
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import javax.swing.JComponent
import javax.swing.SwingUtilities

/**
 * Binds the components of a host window that a [LuxBackendLocalBinder] accepts, for as long as the window is bound.
 */
object LuxBackendLocalBindingManager {
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
    val binders = LuxBackendLocalBinder.EP_NAME.extensionList
    if (binders.isEmpty()) return
    bindIn(lifetime, adapter.window, adapter, binders)
  }

  private fun bindIn(lifetime: Lifetime, container: Container, adapter: LuxComponentAdapter, binders: List<LuxBackendLocalBinder>) {
    for (child in container.components) {
      if (child is JComponent) {
        val binder = binders.firstOrNull { it.accept(child, adapter) == LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE }
        if (binder != null) {
          bind(lifetime, child, adapter, binder)
          continue
        }
      }
      if (child is Container) bindIn(lifetime, child, adapter, binders)
    }
  }

  private fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter, binder: LuxBackendLocalBinder) {
    val bindingLifetime = lifetime.createNested()
    val info = binder.bind(bindingLifetime, component, adapter)
    if (info == null) {
      bindingLifetime.terminate()
      return
    }
    followHostComponent(bindingLifetime, info.hostComponent, adapter, info.model)
    adapter.addLocalComponent(bindingLifetime, info.model)
  }

  private fun followHostComponent(lifetime: Lifetime, host: JComponent, adapter: LuxComponentAdapter, model: LxLocalComponent) {
    fun update() {
      val bounds = SwingUtilities.convertRectangle(host.parent, host.bounds, adapter.window)
      model.bounds.set(bounds.toLx())
      model.visible.set(host.isVisible)
    }
    val listener = object : ComponentAdapter() {
      override fun componentResized(e: ComponentEvent) = update()
      override fun componentMoved(e: ComponentEvent) = update()
      override fun componentShown(e: ComponentEvent) = update()
      override fun componentHidden(e: ComponentEvent) = update()
    }
    lifetime.bracketIfAlive({ host.addComponentListener(listener) }, { host.removeComponentListener(listener) })
    update()
  }
}
