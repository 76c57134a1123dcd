/*
 * Builds an RdPatch with the starting text and caret state of the given text controls, using an
 * accumulating session on the session's patch engine. Each control's document synchronizer sends
 * its initial text, then its editor synchronizer sends the caret state, and the engine turns the
 * collected changes into the patch. Sessions this call leaves open are closed, whether it succeeds
 * or fails. Markup recovery for the touched documents and editors is then queued on the
 * application thread, and failures are logged and rethrown.
 */
package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.util.application
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.toSynchronizerOrNull
import com.jetbrains.rdserver.requests.getEngine
import java.lang.invoke.MethodHandles

private val LOG = logger<BackendEditorHost>()

internal suspend fun getEditorStates(session: ClientAppSession, ids: List<TextControlId>): RdPatch {
  // Callers must pass at least one id.
  assert(ids.isNotEmpty())
  LOG.warn("${session.clientId}${ids}")
  val result = try {
    val host = BackendEditorHost.getInstance(session)
    val engine = session.getEngine()
    val sessionName = ""
    engine.softAssertThereIsNoActivePatch("")
    // Recorded so cleanup only runs when no patch was active before this call.
    val hadActivePatch = engine.hasActivePatch
    val patch = try {
      engine.openAccumulatingSession(false, sessionName).use { token ->
        val logger = Logger.getInstance(MethodHandles.lookup().lookupClass())
        // Errors while sending states are logged, not thrown, so the patch still holds whatever
        // was sent before the failure.
        runCatching {
          token.session.changeScope
          for (id in ids) {
            // An id with no document synchronizer is skipped entirely, including its caret state.
            val backendDocument = id.documentId.toSynchronizerOrNull(session) ?: continue
            (backendDocument as? PatchEngineDocumentSynchronizer)?.sendInitialTextChange()

            host.tryGetSynchronizer(id)?.sendInitialCaretState() ?: continue
          }
        }.getOrLogException(logger)
        token.session.buildPatchAndClear()
      }
    }
    catch (e: Throwable) {
      // Close any session this call left open before rethrowing
      if (!hadActivePatch && engine.hasActivePatch) {
        logger<PatchEngine>().error("")
        // Loops until the engine reports no active patch, since more than one session may still be
        // open.
        while (engine.hasActivePatch) {
          engine.closeCurrentSession(sessionName)
        }
      }
      throw e
    }
    // The accumulating session must be fully closed once done
    if (!hadActivePatch && engine.hasActivePatch) {
      logger<PatchEngine>().error("")
      while (engine.hasActivePatch) {
        engine.closeCurrentSession(sessionName)
      }
    }
    // The patch is returned as is, and markup recovery runs later via invokeLater, after this
    // function has returned.
    patch.also {
      application.invokeLater {
        if (!session.isDisposed) {
          // Sets make ids that share a document or editor trigger recovery only once.
          val documents = HashSet<Document>()
          val editors = HashSet<Editor>()
          for (id in ids) {
            val backendDocument = id.documentId.toSynchronizerOrNull(session) ?: continue
            documents += backendDocument.document

            val backendEditor = host.tryGetSynchronizer(id) ?: continue
            editors += backendEditor.editor
          }
          val backendMarkupHost = BackendMarkupHost.getInstance(session)
          for (document in documents) {
            // Document contributors are looked up per project, so one document may recover in
            // several projects.
            for (projectSession in session.projectSessions) {
              backendMarkupHost.getContributor(document, projectSession.project)?.recoverMarkupState()
            }
          }
          for (editor in editors) {
            backendMarkupHost.getContributor(editor)?.recoverMarkupState()
          }
        }
      }
    }
  }
  catch (e: Throwable) {
    // Logged and rethrown, so callers still see the failure.
    LOG.warn("")
    throw e
  }
  LOG.warn("")
  return result
}
