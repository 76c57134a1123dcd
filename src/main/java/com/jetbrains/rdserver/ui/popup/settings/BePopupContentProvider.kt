package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/** The content of a backend popup: the Swing component it starts with and the client control made of it. */
abstract class BePopupContentProvider(val initialContent: JComponent) {
  private var runnable: Runnable? = null

  val finalRunnable: Runnable?
    get() = runnable

  fun setFinalRunnable(finalRunnable: Runnable?) {
    runnable = finalRunnable
  }

  open val conversionContext: BeConversionContext
    get() = BeConversionContext.POPUP

  open fun modifySettings(settings: BePopupSettings) {}

  open fun createContent(settings: BePopupSettings, lifetime: Lifetime): BeControl =
    initialContent.toBeModel(TrackOptions(settings.session, conversionContext), lifetime)
}
