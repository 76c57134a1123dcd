/* Stand-in for the host IDE platform: a piece of declarative inlay content with its click action. */
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.InlayActionData

data class ActionWithContent(val actionData: InlayActionData, val content: Any)
