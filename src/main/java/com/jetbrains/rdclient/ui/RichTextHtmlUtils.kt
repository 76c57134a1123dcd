package com.jetbrains.rdclient.ui

/**
 * HTML of rich text sent by the backend, whose attributed parts are marked as `<span attr="NAME">`.
 */
object RichTextHtmlUtils {
  private val attributedPart = Regex("""<span attr="([^"]*)">""")

  /**
   * Turns each attributed part into a styled span the documentation view can show; null for blank HTML.
   */
  fun highlightAttributedParts(html: String): String? {
    if (html.isBlank()) return null
    return attributedPart.replace(html) { "<span class=\"${it.groupValues[1]}\">" }
  }
}
