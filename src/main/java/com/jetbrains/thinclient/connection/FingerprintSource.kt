package com.jetbrains.thinclient.connection

import java.util.UUID

/**
 * The fingerprint of this client process, the same for every session it writes.
 */
object FingerprintSource {
  private val value = UUID.randomUUID().toString()

  fun fingerprintValue(): String = value
}
