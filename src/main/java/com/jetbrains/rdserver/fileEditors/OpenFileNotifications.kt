package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.vfs.VirtualFile

internal val LOG: Logger = logger<GuestFileEditorManager>()

private const val NOTIFICATION_GROUP = "File editors"

/**
 * Tells the client of [session] that [file] cannot be opened in an editor, with the reason when there is one.
 */
internal fun showUnableToOpenFileNotification(session: ClientProjectSession, file: VirtualFile, message: String? = null) {
  val notification = Notification(NOTIFICATION_GROUP, "Cannot open ${file.name}", message ?: file.presentableUrl, NotificationType.WARNING)
  ClientId.withClientId(session.clientId) {
    notification.notify(session.project)
  }
}
