package com.jetbrains.rd.platform.codeWithMe.H.k

/**
 * A connection authenticated by a user token.
 */
interface Y {
  fun k(): UserToken
}

class UserToken(val userName: String, val userSubject: String?)
