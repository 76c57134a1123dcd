package com.intellij.platform.kernel.frontend.split

/**
 * Provides the frontend's remote APIs; the request interceptor hands it markers.
 */
class FrontendRemoteApiProviderService {
  companion object {
    fun setMarkers(markers: Array<String?>) {}
  }
}
