/* Stand-in for the host IDE platform: the action behind a click on a declarative inlay hint. */
package com.intellij.codeInsight.hints.declarative

data class InlayActionData(val payload: Any, val handlerId: String)
