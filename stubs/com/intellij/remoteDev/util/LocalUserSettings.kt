/* Stand-in for the host IDE platform: LocalUserSettings, the local user's name for remote sessions. */
package com.intellij.remoteDev.util

object LocalUserSettings {
  @Volatile
  var userName: String = System.getProperty("user.name") ?: ""

  @JvmName("updateUserName")
  fun setUserName(value: String) {
    userName = value
  }
}
