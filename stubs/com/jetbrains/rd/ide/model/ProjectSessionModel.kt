/* Stand-in for the host IDE platform: protocol model, the root of one project's models in a client session; the generated models hang on it as extensions. */
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ProjectSessionModel {
  private val extensions = ConcurrentHashMap<KClass<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T = extensions.computeIfAbsent(clazz) { create() } as T
}
