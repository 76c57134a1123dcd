package com.jetbrains.thinclient.resource.async

/**
 * A flag that loading tasks flip after their work.
 */
internal object Mutex2 {
  @Volatile
  private var flag = false

  fun isSet(): Boolean = flag

  fun set(value: Boolean) {
    flag = value
  }
}
