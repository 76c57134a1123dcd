package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service

/**
 * The followers of one client session, read from the project's [FollowMeManager].
 */
class ClientFollowMeManager(private val session: ClientProjectSession) {
  companion object {
    fun getInstance(session: ClientProjectSession): ClientFollowMeManager = ClientFollowMeManager(session)
  }

  private val manager: FollowMeManager
    get() = FollowMeManager.getInstance(session.project)

  val followers: List<ClientId>
    get() = manager.getFollowers(session.clientId)

  fun getFollowerSessions(): List<ClientProjectSession> {
    val ids = followers.toSet()
    return service<ClientSessionsManager>().getSessions()
      .filterIsInstance<ClientProjectSession>()
      .filter { it.project == session.project && it.clientId in ids }
  }

  fun isFullSyncWith(follower: ClientId): Boolean = follower in followers && manager.isFullSync(follower)

  fun isFullSyncWith(follower: ClientProjectSession): Boolean = isFullSyncWith(follower.clientId)
}
