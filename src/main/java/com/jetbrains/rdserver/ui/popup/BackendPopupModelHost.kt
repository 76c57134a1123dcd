package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.BePopupHostModel

/** The popups and balloons one client shows; a service of the client's session. */
class BackendPopupModelHost(val session: ClientAppSession) : Disposable {
  val uiModel: BePopupHostModel = BePopupHostModel()

  override fun dispose() {
    uiModel.beBalloons.clear()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.getService(BackendPopupModelHost::class.java)
  }
}
