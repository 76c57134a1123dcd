/*
 * Completes an RdTask with quick-doc element info when invoked as a function, unless the host's
 * service lifetime has ended.
 */
package com.jetbrains.rdserver.quickDoc

import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.util.lifetime.isNotAlive

internal class QuickDocResultCallback(private val host: BackendQuickDocHost, private val result: RdTask<QuickDocElementInfo>) :
  (QuickDocElementInfo) -> Unit {
  override fun invoke(info: QuickDocElementInfo) {
    // Once that lifetime ends, the info is dropped and the task is left unset.
    if (!host.serviceLifetime.isNotAlive) {
      result.set(info)
    }
  }
}
