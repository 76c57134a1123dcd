/* Stand-in for the host IDE platform: protocol models of highlighters registered for clients (style name and placement). */
package com.jetbrains.ide.model.highlighterRegistration

data class TextAttributesKeyModel(val externalName: String)

data class HighlighterProperties(
  val layer: Int,
  val isGreedyToLeft: Boolean,
  val isGreedyToRight: Boolean,
)
