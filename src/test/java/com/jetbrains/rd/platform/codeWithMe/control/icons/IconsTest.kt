package com.jetbrains.rd.platform.codeWithMe.control.icons

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.Icon
import javax.swing.JLabel

class IconsTest {
  private fun paint(icon: Icon, y: Int = 0): BufferedImage {
    val image = BufferedImage(icon.iconWidth, icon.iconHeight + y, BufferedImage.TYPE_INT_ARGB)
    val g = image.createGraphics()
    icon.paintIcon(JLabel(), g, 0, y)
    g.dispose()
    return image
  }

  private fun BufferedImage.colorAt(x: Int, y: Int): Color = Color(getRGB(x, y), true)

  @Test
  fun `circle icon fills a disc of its colour inside the inset`() {
    val icon = CircleIcon(Color.RED, 10, 3)
    assertEquals(16, icon.iconWidth)
    assertEquals(16, icon.iconHeight)
    val image = paint(icon)
    assertEquals(Color.RED, image.colorAt(8, 8))
    assertEquals(0, image.colorAt(1, 1).alpha)
    assertEquals(0, image.colorAt(15, 15).alpha)

    icon.color = null
    assertEquals(Color.GRAY, paint(icon).colorAt(8, 8))
  }

  @Test
  fun `followed icon paints three squares along the bottom`() {
    val icon = FollowedIcon.create()
    icon.color = Color.BLUE
    assertEquals(16, icon.iconWidth)
    assertEquals(24, icon.iconHeight)
    val image = paint(icon)
    val bottom = 23
    assertEquals(Color.BLUE, image.colorAt(1, bottom))
    assertEquals(Color.BLUE, image.colorAt(8, bottom))
    assertEquals(Color.BLUE, image.colorAt(14, bottom))
    assertEquals(0, image.colorAt(4, bottom).alpha, "gap between the first two squares")
    assertEquals(0, image.colorAt(8, 10).alpha)
  }

  @Test
  fun `full sync icon paints one line along the bottom`() {
    val icon = FullSyncIcon.create()
    val image = paint(icon)
    for (x in 0 until icon.iconWidth) assertEquals(Color.GRAY, image.colorAt(x, 23))
    assertEquals(0, image.colorAt(8, 20).alpha)
  }

  @Test
  fun `bottom bars are painted at the given vertical offset`() {
    val followed = FollowedIcon.create()
    followed.color = Color.BLUE
    assertEquals(Color.BLUE, paint(followed, 10).colorAt(1, 33))
    assertEquals(Color.GRAY, paint(FullSyncIcon.create(), 10).colorAt(8, 33))
  }

  @Test
  fun `new UI icons paint their colour inside a square`() {
    val followed = FollowedIcon.createNewUi()
    followed.color = Color.GREEN
    assertEquals(20, followed.iconWidth)
    val dots = paint(followed)
    assertEquals(Color.GREEN, dots.colorAt(2, 10))
    assertEquals(0, dots.colorAt(6, 10).alpha, "gap between the first two dots")
    assertEquals(0, dots.colorAt(10, 2).alpha)

    val fullSync = FullSyncIcon.createNewUi()
    fullSync.color = Color.RED
    val frame = paint(fullSync)
    assertEquals(Color.RED, frame.colorAt(10, 1))
    assertEquals(Color.RED, frame.colorAt(1, 10))
    assertEquals(0, frame.colorAt(10, 10).alpha)
  }
}
