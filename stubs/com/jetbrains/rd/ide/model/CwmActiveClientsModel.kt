/* Stand-in for the host IDE platform: protocol model, the document each client has active in a project (client id -> document). */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableMap

class CwmActiveClientsModel {
  val activeClients: ViewableMap<String, RdDocumentId> = ViewableMap()
}

val ProjectSessionModel.cwmActiveClientsModel: CwmActiveClientsModel
  get() = getOrCreateExtension(CwmActiveClientsModel::class) { CwmActiveClientsModel() }
