/* Stand-in for the host IDE platform: Kotlin helpers of user data holders. */
@file:JvmName("UserDataKt")
package com.intellij.openapi.util

/** Takes the value of [key] out of the holder and returns it. */
fun <T> UserDataHolder.removeUserData(key: Key<T>): T? {
  val value = getUserData(key)
  putUserData(key, null)
  return value
}
