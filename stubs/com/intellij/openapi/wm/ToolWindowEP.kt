/* Stand-in for the host IDE platform: a plug-in's declared tool window, its id and factory class. */
package com.intellij.openapi.wm

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.extensions.ExtensionPointName

open class ToolWindowEP {
  var id: String = ""
  var factoryClass: String? = null

  fun getToolWindowFactory(): ToolWindowFactory? =
    factoryClass?.let { (ApplicationManager.getApplication() as ApplicationImpl).instantiate(it) as ToolWindowFactory }

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowEP> = ExtensionPointName.create("com.intellij.toolWindow")
  }
}
