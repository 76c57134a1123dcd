package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.jetbrains.codeWithMe.model.RdUserModel

/**
 * The participants shown in the session toolbar, with the names they are shown under.
 */
object CodeWithMeUsersGroup {
  /**
   * What is added after a participant's name: [methodName] (such as the mark of the local user), if any.
   */
  fun getAdditionText(user: RdUserModel, methodName: String?): String? = methodName?.takeIf { it.isNotBlank() }

  fun getNameWithInfo(user: RdUserModel, addedText: String?, html: Boolean): String =
    if (addedText.isNullOrEmpty()) user.name else "${user.name} ($addedText)"
}
