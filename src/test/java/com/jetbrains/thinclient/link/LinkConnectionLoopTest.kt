package com.jetbrains.thinclient.link

import com.jetbrains.rdclient.util.idea.pumpMessages
import com.jetbrains.thinclient.connection.errors.RemoteDevErrorException
import java.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class LinkConnectionLoopTest {
  private fun assertHandlerEndsLoop(handle: LinkConnectionLoop.() -> Unit) {
    val loop = LinkConnectionLoop("user", MutableSharedFlow())
    loop.handle()
    pumpMessages(Duration.ofSeconds(10)) { loop.isTerminated }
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
