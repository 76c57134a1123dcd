package com.jetbrains.thinclient.unattendedHost

object UnattendedHostSession {
  @Volatile
  private var flowKey: String? = null

  fun setFlowKey(key: String) {
    flowKey = key
  }
}
