package com.jetbrains.thinclient.m

/**
 * Why the client stopped before connecting, as the exit code it reports.
 */
enum class mZ(private val exitCode: Int) {
  TWO_CLIENTS_DIFFERENT_NEW_UI(2),
  LAUNCHED_IN_OTHER_PROCESS(3);

  fun m(): Int = exitCode
}
