/* Stand-in for the host IDE platform: protocol models of the requests a client sends to the host and of the host's responses. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.ExtensionHolder
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

abstract class RdRequest

data class RdTelemetryMap(val values: Map<String, String>)

data class RdRequestHolder(val request: RdRequest, val requestId: Long, val telemetry: RdTelemetryMap? = null)

data class RdRequests(val requests: List<RdRequestHolder>, val timestamp: Long)

abstract class RdResponse(val requestId: Long)

class RdSuccessResponse(val patch: RdPatch?, requestId: Long, val telemetry: RdTelemetryMap? = null) : RdResponse(requestId)

class RdRetryResponse(val message: String?, val patch: RdPatch?, requestId: Long) : RdResponse(requestId)

class RdFailureResponse(val message: String?, requestId: Long) : RdResponse(requestId)

data class RdResponses(val responses: List<RdResponse>, val timestamp: Long)

class RequestResponseModel {
  val requestsWithTime: Signal<RdRequests> = Signal()
  val responsesWithTime: Signal<RdResponses> = Signal()
  val backendBound: Property<Boolean> = Property(false)
}

class DocumentsOperationModel : ExtensionHolder()

val IProtocol.documentsOperationModel: DocumentsOperationModel
  get() = getOrCreateExtension(DocumentsOperationModel::class) { DocumentsOperationModel() }

val DocumentsOperationModel.requestResponseModel: RequestResponseModel
  get() = getOrCreateExtension(RequestResponseModel::class) { RequestResponseModel() }
