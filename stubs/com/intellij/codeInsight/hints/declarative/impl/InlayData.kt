/* Stand-in for the host IDE platform: one declarative inlay hint, its content tree and look. */
package com.intellij.codeInsight.hints.declarative.impl

import com.intellij.codeInsight.hints.declarative.HintFormat
import com.intellij.codeInsight.hints.declarative.impl.util.TinyTree

class InlayData(
  val tooltip: String?,
  val tree: TinyTree<Any?>,
  val hintFormat: HintFormat,
  val disabled: Boolean,
)
