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

  fun getNameWithInfo(user: RdUserModel, addedText: String?, html: Boolean): String {
    val name = if (html) escape(user.name) else user.name
    if (addedText.isNullOrEmpty()) return name
    return if (html) "$name <i>(${escape(addedText)})</i>" else "$name ($addedText)"
  }

  private fun escape(text: String): String = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
}
