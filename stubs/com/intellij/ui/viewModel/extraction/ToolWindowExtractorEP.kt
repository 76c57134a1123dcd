/* Stand-in for the host IDE platform: a plug-in's declared extraction mode for one tool window id. */
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.extensions.ExtensionPointName

open class ToolWindowExtractorEP {
  var id: String = ""
  var mode: ToolWindowExtractorMode = ToolWindowExtractorMode.MIRROR

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ToolWindowExtractorEP> = ExtensionPointName.create("com.intellij.toolWindowExtractor")
  }
}
