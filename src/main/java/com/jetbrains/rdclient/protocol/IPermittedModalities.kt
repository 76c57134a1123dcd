package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The modalities under which protocol messages are pumped; a modal dialog that waits on the backend allows its own.
 */
interface IPermittedModalities {
  fun allowPumpProtocolUnderCurrentModality()

  fun isPermitted(modality: ModalityState): Boolean

  companion object {
    fun getInstance(): IPermittedModalities =
      ApplicationManager.getApplication().getService(IPermittedModalities::class.java)
  }
}

class PermittedModalities : IPermittedModalities {
  private val permitted = CopyOnWriteArraySet<ModalityState>(listOf(ModalityState.nonModal()))

  override fun allowPumpProtocolUnderCurrentModality() {
    permitted.add(ModalityState.current())
  }

  override fun isPermitted(modality: ModalityState): Boolean = modality in permitted
}
