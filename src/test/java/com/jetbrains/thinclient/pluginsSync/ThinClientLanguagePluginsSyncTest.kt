package com.jetbrains.thinclient.pluginsSync

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.plugins.InstalledPluginsState
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.rd.util.ProgressCoroutineScope
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.PluginDescriptorModel
import com.jetbrains.rd.ide.model.languagePluginsSyncModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdclient.client.createAppSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class ThinClientLanguagePluginsSyncTest {
  private val lifetime = LifetimeDefinition()
  private val protocol = Protocol("host")
  private val model = protocol.languagePluginsSyncModel
  private val application = ApplicationManager.getApplication() as ApplicationImpl
  private val session = createAppSession(ClientId("plugins-sync"), application, protocol)

  @BeforeEach
  fun publishSession() = application.messageBus.syncPublisher(ClientSessionListener.TOPIC).appSessionInitialized(lifetime, session)

  @AfterEach
  fun tearDown() {
    lifetime.terminate()
  }

  @Test
  fun `the backend learns whether a plug-in was installed on the client`() = runBlocking {
    InstalledPluginsState.getInstance().onPluginInstall(PluginId.getId("sync.installed"))
    assertTrue(model.isPluginInstalledOnClient.startSuspending("sync.installed"))
    assertFalse(model.isPluginInstalledOnClient.startSuspending("sync.unknown"))
  }

  @Test
  fun `install and uninstall give the backend's result and mark the plug-in checked`() = runBlocking {
    val requests = mutableListOf<String>()
    model.installOnBackend.set { _, id -> requests.add("install $id"); true }
    model.uninstallOnBackend.set { _, id -> requests.add("uninstall $id"); false }
    val manager = ThinClientLanguagePluginsSyncManager.getInstance(session)
    val scope = ProgressCoroutineScope(this)

    assertTrue(manager.installOnBackend(scope, PluginId.getId("sync.lang")))
    assertFalse(manager.uninstallOnBackend(scope, PluginId.getId("sync.lang")))
    assertEquals(listOf("install sync.lang", "uninstall sync.lang"), requests)
    assertTrue(PluginId.getId("sync.lang") in ThinClientLanguagePluginsSyncManager.alreadyCheckedPlugins)
  }

  @Test
  fun `a descriptor is sent to the backend's install and uninstall calls`() = runBlocking {
    val plugin = PluginDescriptorModel("sync.descriptor", "Descriptor", "1.0")
    val install = RdCall<PluginDescriptorModel, Boolean>().apply { set { _, request -> request == plugin } }
    val uninstall = RdCall<PluginDescriptorModel, Boolean>().apply { set { _, _ -> false } }
    val scope = ProgressCoroutineScope(this)
    assertTrue(scope.successfullyInstalled(install, plugin))
    assertFalse(scope.successfullyUninstalled(uninstall, plugin))
  }
}
