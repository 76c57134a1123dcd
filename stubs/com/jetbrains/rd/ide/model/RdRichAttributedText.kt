/* Stand-in for the host IDE protocol model: a text made of parts, each with its own style. */
package com.jetbrains.rd.ide.model

class RdAttributedTextPart(val text: String, val bold: Boolean = false, val italic: Boolean = false, val color: Int? = null)

class RdRichAttributedText(val parts: List<RdAttributedTextPart>) {
  val text: String
    get() = parts.joinToString("") { it.text }
}
