package com.jetbrains.thinclient.unattendedHost

object UnattendedHostSession {
  fun setFlowKey(key: String) {}
}
