/* Stand-in for the rd UI bindings: per client, the Swing components that have a model on the client, by data id. */
package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class ConverterStorage {
  private val idCounter = AtomicInteger()
  private val components = ConcurrentHashMap<Int, Component>()
  private val ids = ConcurrentHashMap<Component, Int>()

  fun storeComponent(component: Component, model: BeControl, lifetime: Lifetime): Int {
    val id = idCounter.incrementAndGet()
    components[id] = component
    ids[component] = id
    if (model is BeAbstractPopup) model.dataId.set(id)
    lifetime.onTermination {
      components.remove(id)
      ids.remove(component, id)
    }
    return id
  }

  fun tryGetComponentByDataId(id: Int): Component? = components[id]

  fun tryGetDataId(component: Component): Int? = ids[component]

  companion object {
    fun getInstance(session: ClientAppSession): ConverterStorage = session.getService(ConverterStorage::class.java)

    fun getComponentId(component: Component?, session: ClientAppSession): Int? {
      if (component == null) return null
      return getInstance(session).tryGetDataId(component)
    }
  }
}
