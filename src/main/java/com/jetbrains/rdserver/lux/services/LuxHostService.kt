package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service

/**
 * The host side of the remote UI; the welcome frame is not shown while it is postponed.
 */
@Service
class LuxHostService {
  companion object {
    fun getInstance(): LuxHostService = service()
  }

  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }
}
