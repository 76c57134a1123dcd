package com.jetbrains.thinclient.projectView.dnd

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

private val LOG = logger<ThinClientProjectViewPane>()

/** Sends the drag-and-drop action to the backend pane of [pane], for as long as the pane is bound. */
@JvmName("runDndActionOnBackend")
fun AbstractRdProjectViewDndAction.scheduleRunDndActionOnBackend(pane: ThinClientProjectViewPane) {
  scheduleRunDndActionOnBackend(this, pane.binding)
}

fun scheduleRunDndActionOnBackend(request: AbstractRdProjectViewDndAction, pane: ThinClientProjectViewPane) {
  scheduleRunDndActionOnBackend(request, pane.binding)
}

internal fun scheduleRunDndActionOnBackend(request: AbstractRdProjectViewDndAction, binding: ThinClientProjectViewPaneBinding) {
  binding.lifetime.coroutineScope.launch {
    try {
      binding.model.runDndAction.startSuspending(binding.lifetime, request)
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Exception) {
      LOG.warn(e)
    }
  }
}
