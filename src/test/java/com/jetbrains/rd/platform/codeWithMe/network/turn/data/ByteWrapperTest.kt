package com.jetbrains.rd.platform.codeWithMe.network.turn.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class ByteWrapperTest {
  @Test
  fun `wrapped arrays with the same content find the same map entry`() {
    val map = hashMapOf(ByteWrapper(byteArrayOf(1, 2, 3)) to "transaction")
    assertEquals("transaction", map[ByteWrapper(byteArrayOf(1, 2, 3))])
    assertNull(map[ByteWrapper(byteArrayOf(1, 2, 4))])
  }
}
