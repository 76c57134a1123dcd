package com.jetbrains.rdclient.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rd.framework.IProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The client's application session with the host, over [protocol].
 */
class FrontendAppSession(
  clientId: ClientId,
  private val application: ApplicationImpl,
  val protocol: IProtocol,
) : ClientAppSessionImpl(clientId, application) {
  /**
   * Makes the session's protocol one of its services.
   */
  fun registerComponents() {
    registerServiceInstance(IProtocol::class.java, protocol)
  }

  /**
   * Creates, in [scope], the per-client services that plugin.xml marks for preloading.
   */
  fun preloadServices(scope: CoroutineScope) {
    for (declaration in application.getDeclarations("com.intellij.applicationService")) {
      if (declaration.get("client") == null || declaration.get("preload") != "true") continue
      val className = declaration.get("serviceInterface") ?: declaration.get("serviceImplementation") ?: continue
      scope.launch {
        getService(Class.forName(className, true, FrontendAppSession::class.java.classLoader))
      }
    }
  }
}

fun createAppSession(clientId: ClientId, application: ApplicationImpl, protocol: IProtocol): FrontendAppSession =
  FrontendAppSession(clientId, application, protocol)

/**
 * The session of [appSession] in the default project, the one the client has before a project opens.
 */
fun createDefaultProjectSession(appSession: ClientAppSession): ClientProjectSession =
  ClientProjectSessionImpl(ProjectManager.getInstance().defaultProject, appSession)
