package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager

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
    return ClientSessionsManager.getProjectSessions(session.project, ClientKind.ALL).filter { it.clientId in ids }
  }

  fun isFullSyncWith(follower: ClientId): Boolean =
    manager.isFollowing(follower, session.clientId) && manager.isFullSync(follower)

  fun isFullSyncWith(follower: ClientProjectSession): Boolean = isFullSyncWith(follower.clientId)
}
