/*
 * Stand-in for the host IDE platform: the links by which a client joins a host over SSH. The parameters are put in the
 * fragment of the link, so that they never reach a server.
 */
package com.intellij.remoteDev.util

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class SshLinkConnectionDetails(
  val hostHomePath: String,
  val clientHomePath: String,
  val host: String,
  val port: Int,
  val user: String,
) {
  fun toParams(): Map<String, String> = linkedMapOf(
    "idePath" to hostHomePath,
    "projectPath" to clientHomePath,
    "host" to host,
    "port" to port.toString(),
    "user" to user,
  )
}

object RemoteDevProtocolUtil {
  fun createHttpUrl(params: Map<String, String>): String = "http://localhost/remote-dev#" + encode(params)

  fun createGatewayUrl(params: Map<String, String>): String = "remote-dev://connect#" + encode(params)

  private fun encode(params: Map<String, String>): String =
    params.entries.joinToString("&") { (key, value) -> key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8) }
}
