package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

/**
 * Call state of a participant: joined to the session's call or not, microphone on or off.
 */
class RdTelephonyProperties {
  private val joinedToCall = OptProperty<Boolean>()
  private val microphoneEnabled = OptProperty<Boolean>()

  fun isJoinedToCall(): OptProperty<Boolean> = joinedToCall

  fun isMicrophoneEnabled(): OptProperty<Boolean> = microphoneEnabled
}

/**
 * Properties a participant shares with the others; [telephonyProperty] is null while it takes no part in calls.
 */
class RdUserProperties {
  val telephonyProperty: Property<RdTelephonyProperties?> = Property(null)
}
