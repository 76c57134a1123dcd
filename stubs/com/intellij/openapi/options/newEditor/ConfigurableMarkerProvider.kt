/* Stand-in for the host IDE platform: a settings page that shows a marker next to its name. */
package com.intellij.openapi.options.newEditor

interface ConfigurableMarkerProvider {
  var markerText: String?
}
