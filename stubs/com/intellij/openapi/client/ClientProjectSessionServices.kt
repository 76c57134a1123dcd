/*
 * Stand-in for the host IDE platform: the services of client project sessions, created on first request from the
 * projectService declarations of plugin.xml that carry a client attribute matching the session's kind.
 */
package com.intellij.openapi.client

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.impl.ServiceInstances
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
    val implementationName = application.findServiceImplementation("com.intellij.projectService", serviceClass) {
      val client = it.get("client")
      client != null && ClientKind.valueOf(client.uppercase()).matches(session.type)
    } ?: return null
    val implementation = Class.forName(implementationName, true, serviceClass.classLoader)
    return ServiceInstances.construct(implementation, session, CoroutineScope(SupervisorJob()), session.project)
  }
}
