package com.jetbrains.rdserver.ui.converters.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.TrackOptions
import java.awt.Component
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/** Carries changes of a Swing component's properties to its client control while the lifetime lives. */
object ComponentPropertiesTrackerUtil {
  fun trackComponentDefaultProperties(component: Component, trackOptions: TrackOptions, control: BeControl, lifetime: Lifetime) {
    control.enabled.set(component.isEnabled)
    control.visible.set(component.isVisible)
    if (!trackOptions.componentChangeTrack) return
    val enabledListener = PropertyChangeListener { control.enabled.set(component.isEnabled) }
    val visibilityListener = object : ComponentAdapter() {
      override fun componentShown(e: ComponentEvent) = control.visible.set(true)
      override fun componentHidden(e: ComponentEvent) = control.visible.set(false)
    }
    lifetime.bracketIfAlive({
      component.addPropertyChangeListener("enabled", enabledListener)
      component.addComponentListener(visibilityListener)
    }, {
      component.removePropertyChangeListener("enabled", enabledListener)
      component.removeComponentListener(visibilityListener)
    })
  }

  /** Calls [handler] with the client property's value now and on every change. */
  fun trackComponentNamedProperty(component: JComponent, name: String, trackOptions: TrackOptions, lifetime: Lifetime, handler: (Any?) -> Unit) {
    handler(component.getClientProperty(name))
    if (!trackOptions.componentChangeTrack) return
    val listener = PropertyChangeListener { handler(it.newValue) }
    lifetime.bracketIfAlive({ component.addPropertyChangeListener(name, listener) }, { component.removePropertyChangeListener(name, listener) })
  }
}
