/* Stand-in for the host IDE platform: the executor of commands; this host shows messages in its log and applies nothing else. */
package com.intellij.lang.impl.modcommand

import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModNothing
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor

open class ModCommandExecutorImpl : ModCommandExecutor {
  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    executeInBatch(context, command)
  }

  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult = when (command) {
    is ModNothing -> ModCommandExecutor.Result.NOTHING
    is ModDisplayMessage ->
      if (command.kind == ModDisplayMessage.MessageKind.ERROR) ModCommandExecutor.Error(command.messageText)
      else ModCommandExecutor.Result.SUCCESS.also { LOG.info(command.messageText) }
    is ModCompositeCommand ->
      command.commands().map { executeInBatch(context, it) }.firstOrNull { it is ModCommandExecutor.Error } ?: ModCommandExecutor.Result.SUCCESS
    else -> ModCommandExecutor.Result.SUCCESS
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(ModCommandExecutorImpl::class.java)
  }
}
