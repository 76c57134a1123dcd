package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import java.awt.Font
import javax.swing.JComponent

/** The content of a chooser popup: a list, table or tree, and what happens when the client chooses its items. */
class BeListPopupContentProvider<T>(component: JComponent) : BePopupContentProvider(component) {
  var itemChosenCallBack: Consumer<in T>? = null
  var itemsChosenCallBack: Consumer<in Set<T>>? = null
  var itemChosenRunnable: Runnable? = null
  var itemSelectedCallback: Consumer<in T>? = null
  var namerForFiltering: Function<in T, String>? = null
  var filterAlwaysVisible: Boolean = false
  var autoSelectIfEmpty: Boolean = true
  var shouldScrollToPreselectedValue: Boolean = false
  var closeOnEnter: Boolean = true
  var autoselectOnMove: Boolean = true
  var font: Font? = null
}
