package com.jetbrains.rdserver.daemon.inlays

import com.intellij.codeInsight.hints.declarative.InlayActionData
import com.intellij.codeInsight.hints.declarative.impl.ActionWithContent
import com.intellij.codeInsight.hints.declarative.impl.InlayData
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

/**
 * Returns true if the inlays differ from [other] in a way that requires an update on the frontend.
 */
internal fun List<InlayData>.needsFrontendUpdate(other: List<InlayData>): Boolean {
  if (other.size != this.size) return true
  for (i in indices) {
    val needsTreeUpdate = this[i].needsFrontendUpdate(other[i])
    if (needsTreeUpdate) return true
  }
  return false
}

private fun InlayData.needsFrontendUpdate(other: InlayData): Boolean {
  if (tooltip != other.tooltip) return true
  val needsTreeUpdate = tree.needsFrontendUpdate(other.tree)
  if (needsTreeUpdate) return true
  if (hintFormat != other.hintFormat) return true
  return disabled != other.disabled
}

private fun TinyTree<Any?>.needsFrontendUpdate(other: TinyTree<Any?>): Boolean {
  val sameTree = isSameAs(other, { a: Byte, b: Byte -> sameCollapseStateTag(a, b) }, { a: Any?, b: Any? ->
    if (a is String) return@isSameAs a == b
    if (a is ActionWithContent) {
      if (b !is ActionWithContent) return@isSameAs false
      return@isSameAs a.content == b.content
    }
    if (a is InlayActionData) return@isSameAs b is InlayActionData
    a == null && b == null
  }
  )
  return !sameTree
}

/**
 * Tags 6 to 9 mark nodes that carry a collapse state.
 */
private fun isCollapseStateInlayTag(tag: Byte): Boolean = when (tag.toInt()) {
  6 -> true
  7 -> true
  8 -> true
  9 -> true
  else -> false
}

// Any two collapse-state tags are treated as equal; other tags must match exactly.
private fun sameCollapseStateTag(a: Byte, b: Byte): Boolean {
  return if (isCollapseStateInlayTag(a)) isCollapseStateInlayTag(b)
  else a == b
}
