package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Emulates a slow UI thread: while the delay is above zero, the UI thread is held for that long once every [PERIOD].
 */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  private val uiDelay = MutableStateFlow(Duration.ZERO)

  fun setDelay(delay: Duration) {
    uiDelay.value = delay
  }

  fun launchUiDelaysProcessor(): Job = scope.launch {
    uiDelay.collectLatest { value ->
      if (value <= Duration.ZERO) return@collectLatest
      while (isActive) {
        withContext(Dispatchers.EDT) {
          Thread.sleep(value.inWholeMilliseconds)
        }
        delay(PERIOD)
      }
    }
  }

  private companion object {
    val PERIOD = 1.seconds
  }
}
