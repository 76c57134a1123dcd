package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Opens a dialog of the host, named by the first argument after the command: Settings, Plugins, or the dialog of an action.
 */
class ShowDialogStarter : ApplicationStarter {
  override val isHeadless: Boolean
    get() = false

  override fun main(args: List<String>) {
    val result = runBlocking { processExternalCommandLine(args, null) }
    if (result.exitCode != 0) System.err.println(result)
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult =
    ShowDialogStarterProcessExternalCommandLine2(args.getOrNull(1), this).run()

  suspend fun invokeAction(actionId: String) {
    val action = ActionManager.getInstance().getAction(actionId) ?: error("No action $actionId")
    withContext(Dispatchers.EDT) {
      action.actionPerformed(AnActionEvent(javaClass.simpleName))
    }
  }
}
