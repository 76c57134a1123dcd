/*
 * Starts an unattended host by running shared setup, then handing the remaining arguments to the
 * starter they name or to the default IDE starter. The first argument and the remote-dev flags are
 * stripped before any hand-off. premain and start each rebuild the cleaned arguments and look up
 * the delegate again.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.ide.CommandLineProcessor
import com.intellij.ide.findStarter
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.ModernApplicationStarter
import com.intellij.openapi.application.asContextElement
import com.jetbrains.rdserver.ports.RemotePort
import com.jetbrains.rdserver.ports.PortDefaults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Prepares the unattended host and then delegates to the starter named by the first cleaned argument,
 * falling back to [IdeStarter].
 */
open class UnattendedHostUniversalStarter : ModernApplicationStarter() {

  override val isHeadless: Boolean = false

  open val defaultPort: RemotePort = PortDefaults.UNATTENDED_HOST

  /**
   * The first argument is dropped before the remote-dev flags are stripped, so the delegate never
   * sees the argument that selected this starter.
   */
  private fun cleanedArguments(args: List<String>): List<String> =
    UnattendedStarterUtil.stripRemoteDevArguments(args.drop(1)).toList()

  private fun getDelegateStarter(args: List<String>): ApplicationStarter {
    // The first cleaned argument picks the delegate, and an empty list or an unknown name falls
    // back to IdeStarter.
    return args.getOrNull(0)?.let { findStarter(it) } ?: IdeStarter()
  }

  override fun premain(args: List<String>) {
    UnattendedStarterUtil.premain()
    val cleanedArguments = cleanedArguments(args)
    getDelegateStarter(cleanedArguments).premain(cleanedArguments)
  }

  /**
   * This hook lets subclasses act after host setup and before the delegate starts.
   */
  open suspend fun beforeDelegatingInStart(args: List<String>) {}

  override suspend fun start(args: List<String>) {
    // Setup gets the arguments before the remote-dev flags are stripped, so it can still read
    // them.
    UnattendedStarterUtil.start(defaultPort, args.drop(1))
    val cleanedArguments = cleanedArguments(args)
    beforeDelegatingInStart(cleanedArguments)

    val delegateStarter = getDelegateStarter(cleanedArguments)
    if (delegateStarter is ModernApplicationStarter) {
      delegateStarter.start(cleanedArguments)
    } else {
      // requiredModality picks the context: none is added for NOT_IN_EDT, the EDT with any
      // modality for ANY_MODALITY, and the plain EDT otherwise.
      val coroutineContext = when (delegateStarter.requiredModality) {
        ApplicationStarter.NOT_IN_EDT -> EmptyCoroutineContext
        ApplicationStarter.ANY_MODALITY -> Dispatchers.EDT + ModalityState.any().asContextElement()
        else -> Dispatchers.EDT
      }

      withContext(coroutineContext) { delegateStarter.main(cleanedArguments) }
    }
  }

  override fun canProcessExternalCommandLine(): Boolean = true

  /**
   * The call suspends until the processor's future completes.
   */
  override suspend fun processExternalCommandLine(
    args: List<String>,
    currentDirectory: String?,
  ): CliResult = CommandLineProcessor.processExternalCommandLine(cleanedArguments(args), currentDirectory).future.await()
}
