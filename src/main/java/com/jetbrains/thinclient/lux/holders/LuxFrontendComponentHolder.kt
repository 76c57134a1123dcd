package com.jetbrains.thinclient.lux.holders

import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter

/** A client component that shows a host panel through [panel]. */
interface LuxFrontendComponentHolder {
  val panel: LuxFrontendPanelAdapter
}
