package com.jetbrains.rd.platform.codeWithMe.util

import com.jetbrains.rd.platform.codeWithMe.H.k.UserToken

/**
 * The name by which a connected user is reported: the user name, and the account subject when known.
 */
fun getUserMoniker(token: UserToken): String = token.userSubject?.let { "${token.userName} ($it)" } ?: token.userName
