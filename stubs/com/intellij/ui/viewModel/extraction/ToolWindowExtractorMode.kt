/* Stand-in for the host IDE platform: how a tool window reaches a remote client. */
package com.intellij.ui.viewModel.extraction

enum class ToolWindowExtractorMode {
  MIRROR,
  PER_CLIENT,
  PROJECTOR_STEALING,
  PROJECTOR_INSTANCING,
  FALLBACK,
  UNSUPPORTED,
  DISABLE;

  val isUnsupported: Boolean
    get() = this == UNSUPPORTED
}
