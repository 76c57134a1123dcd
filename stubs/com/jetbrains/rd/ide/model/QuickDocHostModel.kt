/* Stand-in for the host IDE platform's protocol model: quick documentation sessions started from the client. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class SessionRequest(val editorId: TextControlId, val offset: Int)

class QuickDocSession(val initialInfo: QuickDocElementInfo?) {
  val fetchInfoByLink = RdCall<String, QuickDocElementInfo?>()
}

class QuickDocHostModel {
  val startQuickDocSession = RdCall<SessionRequest, QuickDocSession?>()
}

val ProjectSessionModel.quickDocHostModel: QuickDocHostModel
  get() = getOrCreateExtension(QuickDocHostModel::class) { QuickDocHostModel() }
