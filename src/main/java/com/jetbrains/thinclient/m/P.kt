package com.jetbrains.thinclient.m

/**
 * Records the link the client was launched with and when its connection was started.
 */
class P {
  object m {
    @Volatile
    private var url: String? = null

    @Volatile
    private var connectStartedAt: Long = 0

    fun m(url: String) {
      this.url = url
    }

    fun m_3() {
      connectStartedAt = System.currentTimeMillis()
    }

    fun url(): String? = url

    fun connectStartedAt(): Long = connectStartedAt
  }
}
