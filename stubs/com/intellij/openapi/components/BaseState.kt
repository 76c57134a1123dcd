/* Stand-in for the host IDE platform: a settings state whose properties are named by their declarations and remember their defaults. */
package com.intellij.openapi.components

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class BaseState {
  private val properties = ArrayList<StoredProperty<Any>>()

  fun __getProperties(): MutableList<StoredProperty<Any>> = properties

  protected fun <T> property(defaultValue: T): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, T>> =
    PropertyDelegateProvider { _, declaration ->
      StoredProperty(declaration.name, defaultValue).also {
        @Suppress("UNCHECKED_CAST")
        properties.add(it as StoredProperty<Any>)
      }
    }

  protected fun <T : Enum<*>> enum(defaultValue: T): PropertyDelegateProvider<BaseState, ReadWriteProperty<BaseState, T>> = property(defaultValue)
}

/** A property of a [BaseState]; a nested state equals its default when each of its properties does. */
class StoredProperty<T>(val name: String?, private val defaultValue: T) : ReadWriteProperty<BaseState, T> {
  @Volatile
  private var value: T = defaultValue

  override fun getValue(thisRef: BaseState, property: KProperty<*>): T = value

  override fun setValue(thisRef: BaseState, property: KProperty<*>, value: T) {
    this.value = value
  }

  fun isEqualToDefault(): Boolean {
    val current = value
    return if (current is BaseState) current.__getProperties().all { it.isEqualToDefault() } else current == defaultValue
  }
}
