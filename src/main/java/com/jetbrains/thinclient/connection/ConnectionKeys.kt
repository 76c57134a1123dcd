package com.jetbrains.thinclient.connection

import com.intellij.openapi.util.Key
import com.intellij.platform.split.connection.C.ConnectionSettings

/**
 * The application's user data of the current connection.
 */
object ConnectionKeys {
  val connectionSettingsKey: Key<ConnectionSettings> = Key.create("thinClient.connectionSettings")
  val securityDataKey: Key<Int> = Key.create("thinClient.securityData")
}
