package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * Whether this participant is the client the code currently runs for.
 */
fun RdUserModel.isMe(): Boolean = userId.clientIdValue == ClientId.current.value
