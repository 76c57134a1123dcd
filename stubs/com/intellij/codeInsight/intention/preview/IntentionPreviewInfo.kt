/* Stand-in for the host IDE platform: the preview of an intention, none or an HTML text. */
package com.intellij.codeInsight.intention.preview

sealed class IntentionPreviewInfo {
  object Empty : IntentionPreviewInfo()

  class Html(val content: String) : IntentionPreviewInfo()

  companion object {
    @JvmField
    val EMPTY: IntentionPreviewInfo = Empty
  }
}
