package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** Sends the markup (highlighters) of a document or an editor to a client. */
interface BackendMarkupContributor {
  /** Sends the whole markup state again, as after the client has received the document or editor anew. */
  fun recoverMarkupState()
}

/** The markup contributors of one client session: one per document in a project, one per editor. */
class BackendMarkupHost(val session: ClientAppSession) {
  private val documentContributors = ConcurrentHashMap<Pair<Document, Project>, BackendMarkupContributor>()
  private val editorContributors = ConcurrentHashMap<Editor, BackendMarkupContributor>()

  fun registerContributor(lifetime: Lifetime, document: Document, project: Project, contributor: BackendMarkupContributor) {
    val key = document to project
    documentContributors[key] = contributor
    lifetime.onTermination { documentContributors.remove(key, contributor) }
  }

  fun registerContributor(lifetime: Lifetime, editor: Editor, contributor: BackendMarkupContributor) {
    editorContributors[editor] = contributor
    lifetime.onTermination { editorContributors.remove(editor, contributor) }
  }

  fun getContributor(document: Document, project: Project): BackendMarkupContributor? = documentContributors[document to project]

  fun getContributor(editor: Editor): BackendMarkupContributor? = editorContributors[editor]

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupHost = session.getService(BackendMarkupHost::class.java)
  }
}
