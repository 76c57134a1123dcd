/* Stand-in for the host IDE platform: how a declarative inlay hint is drawn. */
package com.intellij.codeInsight.hints.declarative

data class HintFormat(val colorKind: String, val fontSize: String, val horizontalMarginPadding: String)
