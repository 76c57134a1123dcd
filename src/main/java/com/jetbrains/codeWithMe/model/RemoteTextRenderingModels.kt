package com.jetbrains.codeWithMe.model

enum class FontType {
  UI,
  Editor,
  Monospaced
}

/** Text antialiasing, one value for each AWT text antialiasing hint. */
enum class LxTextAntialiasing {
  Default,
  Off,
  On,
  Gasp,
  LcdHrgb,
  LcdHbgr,
  LcdVrgb,
  LcdVbgr
}

data class FontMetricsKey(
  val fontType: FontType,
  val style: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antiAliasing: LxTextAntialiasing,
  val fractionalMetrics: Boolean
)

/** Advances of the characters 0..127, and of one Chinese and one Korean character. */
class CharacterAdvances(
  val latin: FloatArray,
  val chinese: Float,
  val korean: Float
) {
  override fun equals(other: Any?): Boolean =
    other is CharacterAdvances && latin.contentEquals(other.latin) && chinese == other.chinese && korean == other.korean

  override fun hashCode(): Int = (latin.contentHashCode() * 31 + chinese.hashCode()) * 31 + korean.hashCode()

  override fun toString(): String = "CharacterAdvances(latin=${latin.contentToString()}, chinese=$chinese, korean=$korean)"
}

data class FontMetrics(
  val key: FontMetricsKey,
  val advances: CharacterAdvances
)

data class RemoteTextRenderingProperties(
  val uiAntialiasing: LxTextAntialiasing,
  val uiFractionalMetrics: Boolean,
  val editorAntialiasing: LxTextAntialiasing,
  val editorFractionalMetrics: Boolean,
  val fontMetrics: List<FontMetrics>
)
