/*
 * Serves the client's console-filter protocol calls by running IDE console and stack-trace filters
 * over text sent from the client. Both handlers are registered once on the UI thread after the
 * service starts, and each runs its work as a cancellable non-blocking read action on the
 * application executor. calculateItems builds a composite filter chosen by the filter kind and
 * collects its result items. createModel then turns each item into a highlighter or hyperlink
 * model. The navigate handler sends nothing back; it rebuilds the same models to find which item
 * the client clicked.
 */
package com.jetbrains.rdserver.filters

import com.intellij.execution.filters.CompositeFilter
import com.intellij.execution.filters.ConsoleFilterProvider
import com.intellij.execution.filters.Filter
import com.intellij.execution.impl.EditorHyperlinkSupport
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.CodeInsightColors
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.rd.util.launchOnUi
import com.intellij.unscramble.AnalyzeStacktraceUtil
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.FilterHighlighterModel
import com.jetbrains.rd.ide.model.FilterHighlighterModelBase
import com.jetbrains.rd.ide.model.FilterHyperlinkModel
import com.jetbrains.rd.ide.model.FilterKind
import com.jetbrains.rd.ide.model.filterProviderModel
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.daemon.BackendHighlighterRegistrationsHost
import com.jetbrains.rdserver.daemon.toModel

/**
 * One instance per client project session; all protocol subscriptions end with the service
 * lifetime.
 */
class BackendConsoleFilterHost(private val session: ClientProjectSession) : LifetimedService() {
    companion object {
        private val LOG = logger<BackendConsoleFilterHost>()

        // Prefix of the warning logged when a plain highlight has no text attributes key
        private const val MISSING_STYLE_WARNING = ""
    }

    /**
     * Source of highlighter ids; each model produced by applyFilter takes the next value, so ids
     * within one session do not repeat.
     */
    private var idCounter = 0L
    /**
     * Pairs the serialized style key with the registration properties derived from the same key,
     * so a model never mixes them.
     */
    private data class Property(val style: TextAttributesKeyModel, val properties: HighlighterProperties)

    init {
        serviceLifetime.launchOnUi {
            bindWithModel()
        }
    }

    private fun bindWithModel() {
        val model = session.protocolModel.filterProviderModel

        model.navigate.advise(serviceLifetime) { context ->
            ReadAction
              .nonBlocking<Filter.ResultItem?> {
                  val result = calculateItems(context.text, context.filterKind)
                  // No result items are stored between calls, so navigation reruns the filters
                  // over the same text and picks the first item whose rebuilt model, given the
                  // clicked id, equals the hyperlink the client sent.
                  result.firstOrNull { item -> createModel(item, context.hyperlink.id) == context.hyperlink }
              }
              .expireWhen { serviceLifetime.isNotAlive }
              .withDocumentsCommitted(session.project)
              .finishOnUiThread(ModalityState.any()) {
                  // A null result means no item matched, and then nothing is opened.
                  it?.hyperlinkInfo?.navigate(session.project)
              }
              .submit(AppExecutorUtil.getAppExecutorService())
        }

        // The task is returned at once and completed later from the background read action.
        model.applyFilter.set { _, context ->
            val taskResult = RdTask<List<FilterHighlighterModelBase>>()

            ReadAction
              .nonBlocking(Runnable {
                  // Any failure in the filters or in model building is logged and answered with an
                  // empty list instead of failing the task.
                  val result = runCatching {
                      calculateItems(context.text, context.filterKind)
                        .mapNotNull { item -> createModel(item, idCounter++) }
                  }.getOrLogException(LOG)
                  taskResult.set(result ?: emptyList())
              })
              .expireWhen { serviceLifetime.isNotAlive }
              .withDocumentsCommitted(session.project)
              .submit(AppExecutorUtil.getAppExecutorService())

            taskResult
        }
    }

    /**
     * Runs the filters line by line over a read-only document built from [text], then the heavy filters if needed.
     */
    private fun calculateItems(text: String, filterKind: FilterKind): List<Filter.ResultItem> {
        // Line offsets come from this document, so filter results use offsets into the client's
        // text.
        val document = DocumentImpl(text, true).apply { setReadOnly(true) }
        val filter = createFilter(filterKind)
        val resultItems = mutableListOf<Filter.ResultItem>()

        for (lineIndex in 0 until document.lineCount) {
            val lineStartOffset = document.getLineStartOffset(lineIndex)
            val lineText = EditorHyperlinkSupport.getLineText(document, lineIndex, true)
            filter.applyFilter(lineText, lineStartOffset + lineText.length)?.let {
                resultItems.addAll(it.resultItems)
            }
        }

        if (filter.shouldRunHeavy()) {
            filter.applyHeavyFilter(document, 0, 0) { resultItems += it.resultItems }
        }
        return resultItems
    }

    private fun createFilter(filterKind: FilterKind): CompositeFilter {
        val project = session.project
        // All turns on both filter sets; any other kind turns on at most one of them.
        val stackTraceFilter = filterKind == FilterKind.StackTrace || filterKind == FilterKind.All
        val consoleFilter = filterKind == FilterKind.Console || filterKind == FilterKind.All

        val stacktraceFilters = if (stackTraceFilter) {
            AnalyzeStacktraceUtil.EP_NAME.getExtensions(project)
        } else {
            emptyList()
        }

        val consoleFilters = if (consoleFilter) {
            ConsoleFilterProvider.FILTER_PROVIDERS.extensionList.flatMap { it.getDefaultFilters(project).toList() }
        } else {
            emptyList()
        }

        val filters = stacktraceFilters + consoleFilters
        return CompositeFilter(project, filters)
    }

    // Returns null for a plain highlight whose text attributes key cannot be recovered
    private fun createModel(item: Filter.ResultItem, id: Long): FilterHighlighterModelBase? {
        val scheme = EditorColorsManager.getInstance().globalScheme
        // An item with followed-hyperlink attributes always uses the followed-hyperlink style.
        // Otherwise the style comes from the item's highlight attributes and is null when no key
        // is found.
        val style = if (item.followedHyperlinkAttributes != null) {
            CodeInsightColors.FOLLOWED_HYPERLINK_ATTRIBUTES
        } else {
            tryRecoverKey(scheme, item.highlightAttributes)
        }

        val textAttributesKeyModel: Property
        val model: FilterHighlighterModelBase
        val hyperlinkInfo = item.hyperlinkInfo

        // Only plain highlights can be dropped; hyperlinks always produce a model.
        if (hyperlinkInfo == null) {
            if (style == null) {
                LOG.warn(MISSING_STYLE_WARNING + item.highlightAttributes)
                return null
            }

            val properties = BackendHighlighterRegistrationsHost.createDefaultProperties(style)
            textAttributesKeyModel = Property(style.toModel(), properties)
            model = FilterHighlighterModel(
              textAttributesKeyModel.style,
              id,
              textAttributesKeyModel.properties,
              item.highlightStartOffset,
              item.highlightEndOffset
            )
        } else {
            val includeInOccurenceNavigation = hyperlinkInfo.includeInOccurenceNavigation()
            // A hyperlink with no recovered style falls back to the standard hyperlink key, so it
            // still shows up and can be navigated.
            val stubAttributes = style ?: CodeInsightColors.HYPERLINK_ATTRIBUTES

            val model1 = stubAttributes.toModel()
            textAttributesKeyModel = Property(model1, BackendHighlighterRegistrationsHost.createDefaultProperties(stubAttributes))
            model = FilterHyperlinkModel(
              includeInOccurenceNavigation,
              textAttributesKeyModel.style,
              id,
              textAttributesKeyModel.properties,
              item.highlightStartOffset,
              item.highlightEndOffset
            )
        }

        return model
    }
}
