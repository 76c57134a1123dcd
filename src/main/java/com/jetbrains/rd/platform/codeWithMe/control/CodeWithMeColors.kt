package com.jetbrains.rd.platform.codeWithMe.control

import com.intellij.openapi.editor.markup.TextAttributes
import com.jetbrains.codeWithMe.model.RdUserModel
import java.awt.Color
import java.awt.Font

/**
 * The colours that mark each session participant: one palette slot per user, text in black or white,
 * whichever reads better on it.
 */
object CodeWithMeColors {
  private val palette = listOf(
    Color(0x3D8EF2),
    Color(0xE5534B),
    Color(0x57A64A),
    Color(0xD9A343),
    Color(0x9C5FD9),
    Color(0x2DB3A8),
    Color(0xE06CB0),
    Color(0x8C8C3C),
  )

  fun getUserColor(user: RdUserModel): Color = palette[Math.floorMod(user.colorIndex, palette.size)]

  fun getContrastColor(background: Color): Color {
    val luminance = 0.299 * background.red + 0.587 * background.green + 0.114 * background.blue
    return if (luminance > 150) Color.BLACK else Color.WHITE
  }

  fun getMarkerAttributes(user: RdUserModel): TextAttributes {
    val background = getUserColor(user)
    return TextAttributes(getContrastColor(background), background, null, null, Font.BOLD)
  }
}

fun getBackgroundColor(user: RdUserModel): Color = CodeWithMeColors.getUserColor(user)

fun getForegroundColor(user: RdUserModel): Color = CodeWithMeColors.getContrastColor(getBackgroundColor(user))
