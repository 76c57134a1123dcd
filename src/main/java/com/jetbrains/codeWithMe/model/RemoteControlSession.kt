package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/**
 * The client's side of a remote-control session with an unattended host: how the client renders text, and the
 * font metrics it measured after the host asked for them.
 */
class RemoteControlSession {
  val textRenderingProperties: Property<RemoteTextRenderingProperties?> = Property(null)
  val additionalFontMetrics: Signal<List<FontMetrics>> = Signal()
}
