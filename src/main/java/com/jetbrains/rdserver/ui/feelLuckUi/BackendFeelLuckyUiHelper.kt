package com.jetbrains.rdserver.ui.feelLuckUi

import com.intellij.openapi.client.ClientAppSession

/**
 * Keeps, per client session and thread, the user interaction that backend code runs for.
 */
class BackendFeelLuckyUiHelper(private val session: ClientAppSession) {
  private val markers = ThreadLocal.withInitial { ArrayDeque<FeelLuckyUiMarker>() }

  val currentMarker: FeelLuckyUiMarker?
    get() = markers.get().lastOrNull()

  fun <T> executeWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> T): T {
    markers.get().addLast(marker)
    try {
      return action()
    }
    finally {
      markers.get().removeLast()
    }
  }

  /** Runs [action] under [marker], or under the interaction already in progress if there is one. */
  fun tryExecuteWithUiInteractionMarker(marker: FeelLuckyUiMarker, action: () -> Unit) {
    if (currentMarker != null) action() else executeWithUiInteractionMarker(marker, action)
  }

  fun <T> allowComponentPopup(action: () -> T): T = action()

  companion object {
    fun getInstance(session: ClientAppSession): BackendFeelLuckyUiHelper = session.getService(BackendFeelLuckyUiHelper::class.java)
  }
}
