package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.Disposable
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

class BackendQuickDocHost : Disposable {
  private val serviceLifetimeDefinition = LifetimeDefinition()

  val serviceLifetime: Lifetime
    get() = serviceLifetimeDefinition

  fun createResultCallback(result: RdTask<QuickDocElementInfo>): (QuickDocElementInfo) -> Unit = QuickDocResultCallback(this, result)

  fun createInfoCallback(result: RdTask<QuickDocElementInfo>): (QuickDocElementInfo) -> Unit = QuickDocInfoCallback(this, result)

  override fun dispose() {
    serviceLifetimeDefinition.terminate()
  }

  companion object {
    fun lifetimeCheckBypass(): Any? = null
  }
}
