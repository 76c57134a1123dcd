package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.util.text.nullize
import java.nio.file.Files
import java.nio.file.Path

/**
 * How the client answers the host's agent requests: through the local agent, or with one key file.
 * An empty [filePath] falls back to the first default key found in the user's ssh folder.
 */
data class ConnectionParams(
  var forwardingType: ForwardingType = ForwardingType.LocalAgent,
  var filePath: String? = null,
) {
  var keyTextField: String
    get() = filePath ?: ""
    set(value) {
      filePath = value
    }

  val autodetectedKeyPath: String?
    get() {
      val sshFolder = Path.of(System.getProperty("user.home"), ".ssh")
      return DEFAULT_KEY_NAMES.map { sshFolder.resolve(it) }.firstOrNull { Files.isRegularFile(it) }?.toString()
    }

  val resolvedKeyPath: String
    get() = filePath.nullize(true) ?: autodetectedKeyPath ?: throw IllegalStateException("No SSH key file is given or found")

  private companion object {
    val DEFAULT_KEY_NAMES = listOf("id_ed25519", "id_ecdsa", "id_rsa")
  }
}
