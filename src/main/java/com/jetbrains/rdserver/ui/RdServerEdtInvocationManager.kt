package com.jetbrains.rdserver.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.util.ui.EdtInvocationManager
import javax.swing.SwingUtilities

/**
 * Runs tasks on the event thread of the host under the client id of the code that posted them.
 */
class RdServerEdtInvocationManager : EdtInvocationManager() {
  override fun isEventDispatchThread(): Boolean = SwingUtilities.isEventDispatchThread()

  override fun invokeLater(task: Runnable) {
    SwingUtilities.invokeLater(withCurrentClientId(task))
  }

  override fun invokeAndWait(task: Runnable) {
    SwingUtilities.invokeAndWait(withCurrentClientId(task))
  }

  private fun withCurrentClientId(task: Runnable): Runnable {
    val clientId = ClientId.currentOrNull
    return Runnable { ClientId.withClientId(clientId) { task.run() } }
  }
}
