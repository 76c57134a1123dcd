package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo

/** The preview as the client shows it: no preview, or its HTML. */
internal fun IntentionPreviewInfo.toRd(): RdIntentionPreviewInfo? = when (this) {
  IntentionPreviewInfo.Empty -> RdIntentionPreviewInfo(null)
  is IntentionPreviewInfo.Html -> RdIntentionPreviewInfo(content)
}
