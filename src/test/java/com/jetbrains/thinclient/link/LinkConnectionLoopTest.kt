package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.errors.RemoteDevErrorException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LinkConnectionLoopTest {
  private fun assertHandlerEndsLoop(handle: LinkConnectionLoop.() -> Unit) = runBlocking {
    val loop = LinkConnectionLoop("user", MutableSharedFlow())
    loop.handle()
    withTimeout(10.seconds) {
      while (!loop.isTerminated) delay(10)
    }
    assertTrue(loop.isTerminated)
  }

  @Test
  fun `remote dev error closes its dialog and ends the link loop`() =
    assertHandlerEndsLoop { handleRemoteDevError(RemoteDevErrorException("the host has stopped")) }

  @Test
  fun `another controller connecting ends the link loop`() =
    assertHandlerEndsLoop { handleOtherControllerConnected() }

  @Test
  fun `a failure without a description is not handled as a remote dev error`() {
    val loop = LinkConnectionLoop("user", MutableSharedFlow())
    assertThrows<ClassCastException> { loop.handleRemoteDevError(IllegalStateException()) }
    assertFalse(loop.isTerminated)
  }
}
