package com.jetbrains.rdclient.protocol

import com.intellij.openapi.application.ApplicationManager

/**
 * The modalities under which protocol messages are pumped; a modal dialog that waits on the backend allows its own.
 */
interface IPermittedModalities {
  fun allowPumpProtocolUnderCurrentModality()

  companion object {
    fun getInstance(): IPermittedModalities =
      ApplicationManager.getApplication().getService(IPermittedModalities::class.java)
  }
}

class PermittedModalities : IPermittedModalities {
  override fun allowPumpProtocolUnderCurrentModality() {}
}
