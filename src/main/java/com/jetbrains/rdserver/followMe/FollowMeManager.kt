package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.ViewableMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Who follows whom in a project: each follower has one leader, and may mirror the leader fully (full sync).
 */
class FollowMeManager(val project: Project) {
  companion object {
    fun getInstance(project: Project): FollowMeManager = project.getService(FollowMeManager::class.java)
  }

  val users: ViewableMap<ClientId, RdUserModel> = ViewableMap()
  val leaders: ViewableMap<ClientId, ClientId> = ViewableMap()
  val fullSyncFollowers: MutableSet<ClientId> = ConcurrentHashMap.newKeySet()

  fun follow(follower: ClientId, leader: ClientId, fullSync: Boolean = false) {
    leaders[follower] = leader
    if (fullSync) fullSyncFollowers.add(follower) else fullSyncFollowers.remove(follower)
  }

  fun getUser(clientId: ClientId): RdUserModel = synchronized(users) {
    users.getOrPut(clientId) { RdUserModel(RdUserId(clientId.value), clientId.value, users.size) }
  }

  fun isFollowing(follower: ClientId, leader: ClientId): Boolean = leaders[follower] == leader

  fun isHostFollowingClient(clientId: ClientId): Boolean = isFollowing(ClientId.localId, clientId)

  fun getFollowers(leader: ClientId): List<ClientId> = leaders.filterValues { it == leader }.keys.toList()

  fun isFullSync(follower: ClientId): Boolean = follower in fullSyncFollowers
}
