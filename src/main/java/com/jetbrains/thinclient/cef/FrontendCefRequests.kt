package com.jetbrains.thinclient.cef

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdCefHeader
import com.jetbrains.rd.ide.model.RdCefRequest
import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.network.CefRequest

internal val LOG = logger<FrontendCefResourceHandler>()

fun toModel(request: CefRequest): RdCefRequest {
  val headers = HashMap<String, String>().also { request.getHeaderMap(it) }
  return RdCefRequest(request.url, request.method, headers.map { (name, value) -> RdCefHeader(name, value) }, request.postData.asByteArray())
}
