package com.jetbrains.rd.platform.codeWithMe.control.following

/**
 * Follow state of a participant as the protocol carries it, by id.
 */
enum class RdState(val rdid: Int) {
  None(0),
  Following(1),
  FullSync(2),
  FollowingStopped(3),
  FullSyncStopped(4),
  FollowedBy(5),
}

/**
 * Follow state of the local user, which decides what is framed for the leader.
 */
enum class State(val rdid: Int) {
  NONE(RdState.None.rdid),
  FOLLOWING(RdState.Following.rdid),
  FULL_SYNC(RdState.FullSync.rdid),
  FOLLOWING_STOPPED(RdState.FollowingStopped.rdid),
  FULL_SYNC_STOPPED(RdState.FullSyncStopped.rdid),
  FOLLOWED_BY(RdState.FollowedBy.rdid),
}
