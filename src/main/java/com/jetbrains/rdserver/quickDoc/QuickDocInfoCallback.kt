package com.jetbrains.rdserver.quickDoc

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.util.lifetime.isNotAlive

class QuickDocInfoCallback(
  private val host: BackendQuickDocHost,
  private val result: RdTask<QuickDocElementInfo>,
) : (QuickDocElementInfo) -> Unit {
  override fun invoke(info: QuickDocElementInfo) {
    // A non-null value from the host skips the lifetime check; otherwise a dead service lifetime drops the result
    if (BackendQuickDocHost.lifetimeCheckBypass() == null && host.serviceLifetime.isNotAlive) return
    result.set(info)
  }
}
