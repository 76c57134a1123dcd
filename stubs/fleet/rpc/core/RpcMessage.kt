/* Stand-in for fleet RPC: the call request and call result messages with their meta data. */
package fleet.rpc.core

import kotlinx.serialization.json.JsonElement

sealed class RpcMessage {
  data class CallRequest(
    val requestId: String,
    val service: String,
    val method: String,
    val args: JsonElement?,
    val meta: Map<String, JsonElement> = emptyMap(),
  ) : RpcMessage()

  data class CallResult(
    val requestId: String,
    val result: JsonElement?,
    val meta: Map<String, JsonElement> = emptyMap(),
  ) : RpcMessage()
}
