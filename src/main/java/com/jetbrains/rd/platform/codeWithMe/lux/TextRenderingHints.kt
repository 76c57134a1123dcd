package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.codeWithMe.model.LxTextAntialiasing
import java.awt.RenderingHints

fun textAntiAliasingHintToLx(hint: Any?): LxTextAntialiasing = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF -> LxTextAntialiasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON -> LxTextAntialiasing.On
  RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> LxTextAntialiasing.Gasp
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB -> LxTextAntialiasing.LcdHrgb
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR -> LxTextAntialiasing.LcdHbgr
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB -> LxTextAntialiasing.LcdVrgb
  RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR -> LxTextAntialiasing.LcdVbgr
  else -> LxTextAntialiasing.Default
}

fun LxTextAntialiasing.toAwtHint(): Any = when (this) {
  LxTextAntialiasing.Default -> RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT
  LxTextAntialiasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAntialiasing.On -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAntialiasing.Gasp -> RenderingHints.VALUE_TEXT_ANTIALIAS_GASP
  LxTextAntialiasing.LcdHrgb -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
  LxTextAntialiasing.LcdHbgr -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR
  LxTextAntialiasing.LcdVrgb -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB
  LxTextAntialiasing.LcdVbgr -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR
}

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
