package com.jetbrains.thinclient.sshAgentProxy

enum class ForwardingType {
  LocalAgent,
  SpecifiedKey,
}
