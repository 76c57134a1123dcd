package com.jetbrains.rd.platform.codeWithMe.carets

import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * Where a remote user's caret stands in a shared document.
 */
data class RemoteCaretData(val user: RdUserModel, val offset: Int)

/**
 * The caret of another session participant, shown in the local editor with the participant's name.
 */
class RemoteCaret(val data: RemoteCaretData) {
  val userName: String
    get() = data.user.name
}
