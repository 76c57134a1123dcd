/*
 * When a diff viewer becomes the selected editor, this listener reopens that diff for other
 * clients that follow its owner. It loops over the remote sessions and runs each one under that
 * session's ClientId. For a session that is not the owner, the diff opens in that session's editor
 * manager if FollowMeManager says it follows the owner. For the owner's session, the diff opens
 * for the local client if the host follows the owner. Each session's failure is logged and does
 * not stop the loop.
 */
package com.jetbrains.rdserver.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.diffViewer.diffViewersModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.followMe.FollowMeManager

class BackendDiffFileEditorManagerListener(private val project: Project) : FileEditorManagerListener {

  override fun selectionChanged(event: FileEditorManagerEvent) {
    // Selections that are not diff viewers return before any session is visited. This includes a
    // null newFile.
    val diffVirtualFile = event.newFile as? DiffViewerVirtualFile ?: return
    val newEditor = event.newEditor!!
    // This is the client that owns the newly selected editor. Each session's clientId is compared
    // with it to choose a branch.
    val newActiveClientId = BackendFileEditorHost.getClientId(newEditor)
    @Suppress("UNCHECKED_CAST")
    val sessions = project.service<ClientSessionsManager>().getSessions(ClientKind.REMOTE) as List<ClientProjectSession>
    for (session in sessions) {
      ClientId.withClientId(session.clientId) {
        runCatching {
          val diffViewersModel = session.protocolModel.diffViewersModel

          val clientIdToFocus = session.clientId

          if (newActiveClientId != clientIdToFocus) {
            val followMeManager = FollowMeManager.getInstance(project)

            // For example, with sessions A and B where A selected the diff, B's iteration reaches
            // here with clientIdToFocus = B and newActiveClientId = A.
            val isNeededToOpenDiffViewer = followMeManager.isFollowing(clientIdToFocus, newActiveClientId)

            if (isNeededToOpenDiffViewer) {
              val diffViewerFileEditorNavigatable = createDiffNavigatable(project, diffVirtualFile, newEditor)
              // When createDiffNavigatable returns null, this falls back to opening the diff file
              // itself by descriptor.
              val navigatable: FileEditorNavigatable = diffViewerFileEditorNavigatable ?: OpenFileDescriptor(project, diffVirtualFile)

              // Opening under the follower's ClientId gives the editor to that client rather than
              // to the one whose selection changed.
              ClientId.withClientId(clientIdToFocus) {
                FileEditorManager.getInstance(project).openFileEditor(navigatable, true)
              }
            }
          }

          // The host follows the client whose editor selection changed
          if (newActiveClientId == clientIdToFocus && FollowMeManager.getInstance(project).isHostFollowingClient(clientIdToFocus)) {
            // In the example, A's iteration lands here, and the diff opens for the local host only
            // if the host follows A.
            val diffViewerFileEditorNavigatable = createDiffNavigatable(project, diffVirtualFile, newEditor)
            val navigatable: FileEditorNavigatable = diffViewerFileEditorNavigatable ?: OpenFileDescriptor(project, diffVirtualFile)

            ClientId.withClientId(ClientId.localId) {
              FileEditorManager.getInstance(project).openFileEditor(navigatable, true)
            }
          }
        }.getOrLogException(logger<ClientSessionsManager>())
      }
    }
  }
}
