/* Stand-in for the host IDE platform: executes commands, with the user or in a batch. */
package com.intellij.modcommand

import com.intellij.openapi.editor.Editor

interface ModCommandExecutor {
  sealed interface BatchExecutionResult {
    val message: String?
  }

  enum class Result(override val message: String?) : BatchExecutionResult {
    SUCCESS(null),
    NOTHING(null),
    INTERACTIVE(null),
    ABORT(null),
  }

  class Error(override val message: String) : BatchExecutionResult

  fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?)

  fun executeInBatch(context: ActionContext, command: ModCommand): BatchExecutionResult
}
