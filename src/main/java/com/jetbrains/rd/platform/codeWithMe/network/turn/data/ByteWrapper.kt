package com.jetbrains.rd.platform.codeWithMe.network.turn.data

import java.util.Arrays

/**
 * Byte array wrapper with content-based equality and hashing.
 */
class ByteWrapper(val bytes: ByteArray) {
  override fun equals(other: Any?): Boolean = this === other || other is ByteWrapper && Arrays.equals(bytes, other.bytes)
  override fun hashCode(): Int = Arrays.hashCode(bytes)
}
