package com.jetbrains.rdserver.unattendedHost

import com.intellij.ide.CliResult
import com.intellij.util.SystemProperties
import org.apache.commons.cli.HelpFormatter
import org.apache.commons.cli.Options
import java.io.PrintWriter
import java.io.StringWriter
import java.net.InetAddress

/**
 * A value of a command line option, and why it was not given when it was guessed instead.
 */
class OptionWithError(val value: String, val error: String? = null)

fun buildNoLobbyStarterCliOptions(): Options = UnattendedStarterUtil.buildCommonRemoteModeCliOptions()

/**
 * The name of this machine as the clients reach it by SSH.
 */
fun getSshHostAddress(): String {
  val host = InetAddress.getLocalHost()
  return host.canonicalHostName.takeIf { it.isNotBlank() } ?: throw IllegalStateException("Cannot determine the host name of $host")
}

fun getUserName(): String =
  SystemProperties.getUserName()?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("Cannot determine the user name")

/**
 * Prints the links by which clients join the host, then the problems met while building them.
 */
fun prettyPrintLinks(tcpLink: String, httpLink: String?, gatewayLink: String?, errors: List<String>) {
  val lines = buildList {
    add("Join link: $tcpLink")
    httpLink?.let { add("Http link: $it") }
    gatewayLink?.let { add("Client link: $it") }
    errors.forEach { add("Warning: $it") }
  }
  val width = lines.maxOf { it.length }
  val border = "*".repeat(width + 4)
  println(border)
  lines.forEach { println("* ${it.padEnd(width)} *") }
  println(border)
}

fun printHelpAndExitWithError(message: String, options: Options): CliResult {
  val help = StringWriter()
  PrintWriter(help).use { HelpFormatter().printHelp(it, 100, "host [options] [client home] [project path]", message, options, 2, 2, null) }
  System.err.println(help)
  return CliResult(1, message)
}
