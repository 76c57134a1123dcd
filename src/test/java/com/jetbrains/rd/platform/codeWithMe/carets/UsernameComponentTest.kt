package com.jetbrains.rd.platform.codeWithMe.carets

import com.intellij.util.ui.StartupUiUtil
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Test
import java.awt.Font
import java.awt.image.BufferedImage

class UsernameComponentTest {
  private val user = RdUserModel(RdUserId("guest-1"), "Ann", 1)
  private val caret = RemoteCaret(RemoteCaretData(user, 0))

  @AfterEach
  fun resetToken() = RemoteCaretHighlighterService.setToken(null)

  @Test
  fun `label shows the user's name in the user's marker colours`() {
    val label = UsernameComponent(caret)
    val attributes = CodeWithMeColors.getMarkerAttributes(user)
    assertEquals(" Ann ", label.text)
    assertEquals(attributes.backgroundColor, label.background)
    assertEquals(attributes.foregroundColor, label.foreground)
    assertEquals(StartupUiUtil.getLabelFont().deriveFont(Font.BOLD), label.font)

    label.setSize(20, 10)
    val image = BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB)
    label.paint(image.createGraphics())
    assertEquals(attributes.backgroundColor.rgb, image.getRGB(0, 0))
  }

  @Test
  fun `while a highlighting token is set only the background is applied`() {
    RemoteCaretHighlighterService.setToken("token")
    val label = UsernameComponent(caret)
    val attributes = CodeWithMeColors.getMarkerAttributes(user)
    assertEquals(attributes.backgroundColor, label.background)
    assertNotEquals(attributes.foregroundColor, label.foreground)
  }
}
