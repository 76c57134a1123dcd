package com.jetbrains.rdserver.filters

import com.intellij.codeWithMe.ClientId
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.filters.HyperlinkInfo
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.ide.model.FilterContext
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.FilterNavigateContext
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.rdserver.core.protocolModel
import java.awt.Color
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class BackendConsoleFilterHostTest {
  class LinkFilterProvider : ConsoleFilterProvider {
    override fun getDefaultFilters(project: Project): Array<Filter> = arrayOf(Filter { line, entireLength ->
      val start = entireLength - line.length
      when {
        line.startsWith("link") -> Filter.Result(listOf(Filter.ResultItem(start, start + 4, Link(line.trim()))))
        line.startsWith("styled") -> Filter.Result(listOf(Filter.ResultItem(start, start + 6, null, styled, null)))
        line.startsWith("unknown") -> Filter.Result(listOf(Filter.ResultItem(start, start + 7, null, TextAttributes(), null)))
        else -> null
      }
    })
  }

  class Link(val text: String) : HyperlinkInfo {
    override fun navigate(project: Project) {
      navigated += text
      navigatedLatch.countDown()
    }
  }

  companion object {
    val styled = TextAttributes(Color.RED, null, null, null, 0)
    val navigated = mutableListOf<String>()
    val navigatedLatch = CountDownLatch(1)
  }

  private var previous: Application? = null
  private val project = ProjectImpl("p", "/p")
  private val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest"), ApplicationManager.getApplication()))

  @BeforeEach
  fun installProvider() {
    previous = ApplicationManager.getApplication()
    ApplicationManager.setApplication(ApplicationImpl(ApplicationImpl.fromPluginDescriptors().declarations + ApplicationImpl.Declaration(
      "com.intellij.consoleFilterProvider", mapOf("implementation" to LinkFilterProvider::class.java.name))))
  }

  @AfterEach
  fun restore() = ApplicationManager.setApplication(previous)

  private fun applyFilter(text: String): List<FilterHighlighterModelBase> {
    val model = session.protocolModel.filterProviderModel
    val deadline = System.currentTimeMillis() + 60_000
    while (true) {
      val task = try {
        model.applyFilter.sync(FilterContext(text, FilterKind.Console))
      }
      catch (e: IllegalStateException) {
        if (System.currentTimeMillis() > deadline) throw e
        Thread.sleep(20)
        continue
      }
      pumpMessages(Duration.ofMillis(deadline - System.currentTimeMillis())) { task.result.valueOrNull != null }
      return (task.result.valueOrNull as RdTaskResult.Success).value
    }
  }

  @Test
  fun `console text gives hyperlink and style models, unknown styles are dropped, a click navigates`() {
    val key = TextAttributesKey.createTextAttributesKey("CONSOLE_RED")
    EditorColorsManager.getInstance().globalScheme.setAttributes(key, styled)
    val host = session.getService(BackendConsoleFilterHost::class.java)!!

    val models = applyFilter("plain\nlink one\nstyled\nunknown")

    assertEquals(2, models.size)
    val link = models[0] as FilterHyperlinkModel
    assertEquals(Triple(6, 10, "HYPERLINK_ATTRIBUTES"), Triple(link.start, link.end, link.style.externalName))
    assertTrue(link.includeInOccurenceNavigation)
    val style = models[1] as FilterHighlighterModel
    assertEquals(Triple(15, 21, TextAttributesKeyModel("CONSOLE_RED")), Triple(style.start, style.end, style.style))

    session.protocolModel.filterProviderModel.navigate.fire(FilterNavigateContext("plain\nlink one\n", FilterKind.Console, link.copy(id = 0)))
    assertTrue(navigatedLatch.await(60, TimeUnit.SECONDS))
    assertEquals(listOf("link one"), navigated)
    host.dispose()
  }
}
