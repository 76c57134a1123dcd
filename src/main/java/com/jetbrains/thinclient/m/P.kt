package com.jetbrains.thinclient.m

/**
 * Hears the link the client was launched with and when its connection was started; keeps neither.
 */
class P {
  object m {
    fun m(url: String) {}

    fun m_3() {}
  }
}
