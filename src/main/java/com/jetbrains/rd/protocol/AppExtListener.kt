package com.jetbrains.rd.protocol

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told when the model extension [TModel] of [TParent] is created in a client session's protocol. */
interface AppExtListener<TParent : Any, TModel : Any> {
  fun extensionCreated(lifetime: Lifetime, session: ClientAppSession, parent: TParent, model: TModel)

  companion object {
    val EP_NAME: ExtensionPointName<AppExtListener<*, *>> = ExtensionPointName("com.intellij.rd.solutionExtListener")
  }
}
