package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.k.C
import com.intellij.openapi.project.Project
import kotlinx.coroutines.delay
import kotlin.math.pow

/**
 * The shared session of a project: its id, and the lobby it is announced in.
 */
class CodeWithMeSession(private val project: Project) {
  companion object {
    fun getInstance(project: Project): CodeWithMeSession = project.getService(CodeWithMeSession::class.java)

    suspend fun <T> runWithRetries(backoffBase: Double, attempts: Int, action: suspend () -> T): T =
      com.jetbrains.rdserver.session.runWithRetries(backoffBase, attempts, action)
  }

  class LobbyClientHolder(private val client: C) {
    fun H(): C = client
  }

  class Lobby(val lobbyClient: LobbyClientHolder?)

  @Volatile
  var sessionId: String? = null

  @Volatile
  var lobby: Lobby? = null

  fun start(sessionId: String) {
    this.sessionId = sessionId
    lobby = Lobby(LobbyClientHolder(C(sessionId)))
  }
}

/**
 * Runs [action], and again after a failure, up to [attempts] times in all; waits [backoffBase]^n seconds before the n-th retry.
 */
suspend fun <T> runWithRetries(backoffBase: Double, attempts: Int, action: suspend () -> T): T {
  var attempt = 1
  while (true) {
    try {
      return action()
    }
    catch (e: Exception) {
      if (e is kotlinx.coroutines.CancellationException || attempt >= attempts) throw e
      delay((backoffBase.pow(attempt) * 1000).toLong())
      attempt++
    }
  }
}
