package com.jetbrains.rdserver.ui.converters

import com.intellij.openapi.client.ClientAppSession
import java.awt.Component

/**
 * How a converted control follows its Swing component: [componentChangeTrack] carries Swing changes to the model,
 * [modelChangeTrack] carries client changes back to Swing, wrapped in [beforeModelChange] / [afterModelChange].
 */
class TrackOptions(
  val session: ClientAppSession,
  val componentChangeTrack: Boolean = true,
  val modelChangeTrack: Boolean = true,
  val conversionContext: BeConversionContext = BeConversionContext.DEFAULT,
  val beforeModelChange: (() -> Unit)? = null,
  val afterModelChange: (() -> Unit)? = null,
  val modelChangeComponentProvider: (() -> Component?)? = null,
) {
  constructor(session: ClientAppSession, context: BeConversionContext) : this(session, conversionContext = context)
}
