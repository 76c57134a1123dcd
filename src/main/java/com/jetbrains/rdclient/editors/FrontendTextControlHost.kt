/*
 * Resolves a TextControlId to the frontend Editor by asking each frontend session's
 * FrontendTextControlHost, skipping any session where that id was recently closed. toEditor throws
 * where toEditorOrNull returns null.
 */
package com.jetbrains.rdclient.editors

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdclient.client.getFrontendSessions

internal val logger = Logger.getInstance(FrontendTextControlHost::class.java)

fun TextControlId.toEditor() = toEditorOrNull() ?: error("Editor with id $this not found")

fun TextControlId.toEditorOrNull(): Editor? = getFrontendSessions(application)
  .asSequence()
  .mapNotNull { ss ->
    FrontendTextControlHost.getInstance(ss).apply {
      if (isRecentlyClosed(this@toEditorOrNull)) {
        logger.warn("Editor ${this@toEditorOrNull} was recently closed")
        return@mapNotNull null
      }
    }.getEditor(this)
  }
  .singleOrNull()
  .also {
    if (it == null) logger.warn("Failed to find an editor for: ${this}")
  }
