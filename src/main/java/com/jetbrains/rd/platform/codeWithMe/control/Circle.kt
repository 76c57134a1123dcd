package com.jetbrains.rd.platform.codeWithMe.control

/**
 * The avatar circle of a participant.
 */
class Circle {
  /**
   * How the circle marks its user: plain, followed by the local user, or in full synchronisation with it.
   */
  enum class CircleState { NORMAL, FOLLOWED, FULL_SYNC }
}
