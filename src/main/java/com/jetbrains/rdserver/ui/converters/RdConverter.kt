package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap

/**
 * Converts one kind of Swing component into the control a client draws. Converters are declared in plugin.xml as
 * `<rdserver.rdConverter component="SWING CLASS" implementation="CONVERTER CLASS"/>`.
 */
interface RdConverter<T : Component> {
  fun convert(component: T, trackOptions: TrackOptions, lifetime: Lifetime): BeControl

  companion object {
    const val EP_NAME: String = "com.intellij.rdserver.rdConverter"

    private val converters = ConcurrentHashMap<String, RdConverter<*>>()

    /** The converter declared for the component's class or its nearest superclass. */
    fun findConverter(component: Component): RdConverter<*>? {
      val application = ApplicationManager.getApplication() as? ApplicationImpl ?: return null
      val declarations = application.getDeclarations(EP_NAME)
      var type: Class<*>? = component.javaClass
      while (type != null) {
        val declaration = declarations.firstOrNull { it.get("component") == type.name }
        if (declaration != null) {
          val implementation = declaration.get("implementation")
          return converters.getOrPut(implementation) { application.instantiate(implementation) as RdConverter<*> }
        }
        type = type.superclass
      }
      return null
    }
  }
}
