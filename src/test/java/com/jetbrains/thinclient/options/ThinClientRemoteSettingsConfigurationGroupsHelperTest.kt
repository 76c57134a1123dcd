package com.jetbrains.thinclient.options

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.options.SearchableConfigurable
import javax.swing.JComponent
import javax.swing.JPanel
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ThinClientRemoteSettingsConfigurationGroupsHelperTest {
  class Page : SearchableConfigurable {
    override fun getId(): String = "remote.page"
    override fun getDisplayName(): String = "Page"
    override fun createComponent(): JComponent = JPanel()
  }

  @Test
  fun `a settings link finds the page registered under its id`() {
    val previous = ApplicationManager.getApplication()
    val application = ApplicationImpl(listOf(ApplicationImpl.Declaration("com.intellij.applicationConfigurable",
                                                                          mapOf("instance" to Page::class.java.name))))
    ApplicationManager.setApplication(application)
    try {
      val helper = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(ClientAppSessionImpl(ClientId("client"), application))
      assertInstanceOf(Page::class.java, helper.getConfigurableFromId(null, "remote.page"))
      assertNull(helper.getConfigurableFromId(null, "unknown.page"))
    }
    finally {
      ApplicationManager.setApplication(previous)
    }
  }
}
