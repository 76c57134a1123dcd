/*
 * Stand-in for the host IDE platform's protocol model: an embedded browser shown on the client whose resources the
 * backend serves; a response hands out its content in chunks.
 */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.impl.RdCall

data class RdCefFrame(val id: String, val name: String?, val url: String?)

data class RdCefHeader(val name: String, val value: String)

data class RdCefRequest(val url: String, val method: String, val headers: List<RdCefHeader>, val postData: ByteArray?)

data class RdCefResourceRequest(val request: RdCefRequest, val frame: RdCefFrame?)

class RdCefResponse(
  val errorCode: Int,
  val status: Int,
  val statusText: String,
  val mimeType: String,
  val headers: List<RdCefHeader>,
  val length: Int,
  val redirectUrl: String?,
) {
  val nextDataChunk = RdCall<Int, ByteArray>()

  override fun toString(): String = "RdCefResponse(status=$status $statusText, mimeType=$mimeType, length=$length)"
}

class RdCefBrowser {
  val resourceRequest = RdCall<RdCefResourceRequest, RdCefResponse>()
}
