package com.intellij.platform.kernel.frontend.split

/**
 * Provides the frontend's remote APIs; keeps the markers the request interceptor hands it.
 */
class FrontendRemoteApiProviderService {
  companion object {
    @Volatile
    private var markers: Array<String?> = emptyArray()

    fun setMarkers(markers: Array<String?>) {
      this.markers = markers
    }

    fun getMarkers(): Array<String?> = markers
  }
}
