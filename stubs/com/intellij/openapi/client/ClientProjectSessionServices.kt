/*
 * Stand-in for the host IDE platform: the services of client project sessions, created on first request from the
 * projectService declarations of plugin.xml that carry a client attribute matching the session's kind.
 */
package com.intellij.openapi.client

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.impl.ServiceInstances
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import java.util.Collections
import java.util.WeakHashMap

internal object ClientProjectSessionServices {
  private val services = Collections.synchronizedMap(WeakHashMap<ClientProjectSession, ServiceInstances>())

  fun <T : Any> getService(session: ClientProjectSession, serviceClass: Class<T>): T? =
    services.computeIfAbsent(session) { ServiceInstances() }.getOrCreate(serviceClass) { create(session, it) }

  private fun create(session: ClientProjectSession, serviceClass: Class<*>): Any? {
    val application = ApplicationManager.getApplication() as? ApplicationImpl ?: return null
    val declaration = application.getDeclarations("com.intellij.projectService").firstOrNull {
      val client = it.get("client") ?: return@firstOrNull false
      serviceClass.name == (it.get("serviceInterface") ?: it.get("serviceImplementation")) &&
      ClientKind.valueOf(client.uppercase()).matches(session.type)
    } ?: return null
    val implementation = Class.forName(declaration.get("serviceImplementation"), true, serviceClass.classLoader)
    for (constructor in implementation.declaredConstructors) {
      val types = constructor.parameterTypes
      val arguments: Array<Any>? = when {
        types.size == 1 && types[0].isInstance(session) -> arrayOf(session)
        types.size == 2 && types[0].isInstance(session) && types[1] == CoroutineScope::class.java ->
          arrayOf(session, CoroutineScope(SupervisorJob()))
        types.size == 1 && types[0] == Project::class.java -> arrayOf(session.project)
        types.isEmpty() -> arrayOf()
        else -> null
      }
      if (arguments != null) {
        constructor.isAccessible = true
        return constructor.newInstance(*arguments)
      }
    }
    throw IllegalStateException("Cannot create ${implementation.name}")
  }
}
