package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D

internal val logger = logger<ThinClientFontMetricsReporterBase>()

/**
 * Tells the unattended host how this client renders text: the font metrics of the client's displays, sent when a
 * remote-control session starts and again when displays, look and feel or fonts change.
 */
interface ThinClientFontMetricsReporterBase {
  fun initialize(lifetime: Lifetime, session: RemoteControlSession)

  /** Called when text was drawn with [g] at a size the host did not expect. */
  fun onMisSizedTextRendering(session: RemoteControlSession, g: Graphics2D)
}
