package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.HighlighterProperties
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel

/**
 * Describes host highlighters to clients: their style by key name and where they sit.
 */
object BackendHighlighterRegistrationsHost {
  private const val SYNTAX_LAYER = 5000

  fun createDefaultProperties(style: TextAttributesKey): HighlighterProperties =
    HighlighterProperties(layer = SYNTAX_LAYER, isGreedyToLeft = false, isGreedyToRight = false)
}

fun TextAttributesKey.toModel(): TextAttributesKeyModel = TextAttributesKeyModel(externalName)
