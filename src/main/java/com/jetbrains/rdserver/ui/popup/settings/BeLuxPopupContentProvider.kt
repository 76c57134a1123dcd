package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.rdserver.ui.converters.BeConversionContext
import javax.swing.JComponent

/** Popup content that the client shows as a picture of the Swing component rather than as its own controls. */
class BeLuxPopupContentProvider(content: JComponent) : BePopupContentProvider(content) {
  override val conversionContext: BeConversionContext
    get() = BeConversionContext.LUX

  override fun modifySettings(settings: BePopupSettings) {
    settings.size = initialContent.preferredSize
  }
}
