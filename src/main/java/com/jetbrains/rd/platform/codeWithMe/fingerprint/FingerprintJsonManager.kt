package com.jetbrains.rd.platform.codeWithMe.fingerprint

import com.intellij.openapi.application.PathManager
import java.nio.file.Files
import java.nio.file.Path
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Reads and writes the fingerprints of the sessions that logged into a folder.
 */
class FingerprintJsonManager(private val logDir: Path = PathManager.getLogDir()) {
  fun writeSessionFingerprint(fingerprint: Fingerprint) {
    val file = logDir.resolve(SESSIONS_JSON)
    val fingerprints = readAll(file).filter { it != fingerprint } + fingerprint
    Files.createDirectories(logDir)
    Files.writeString(file, json.encodeToString(serializer, fingerprints))
  }

  fun getFingerprints(file: Path, isHost: Boolean): List<Fingerprint> = readAll(file).filter { it.isHost == isHost }

  private fun readAll(file: Path): List<Fingerprint> =
    if (Files.exists(file)) json.decodeFromString(serializer, Files.readString(file)) else emptyList()

  companion object {
    const val SESSIONS_JSON: String = "sessions.json"

    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(Fingerprint.serializer())
  }
}
