/* Stand-in for the host IDE platform: the background of a main-toolbar widget when hovered or pressed. */
@file:JvmName("HeaderColorsKt")
package com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar

import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.ui.JBColor
import java.awt.Color
import javax.swing.JComponent

fun getHeaderBackgroundColor(component: JComponent, state: Int): Color? = when (state) {
  ActionButtonComponent.PUSHED -> JBColor.namedColor("MainToolbar.Dropdown.pressedBackground", 0xd0d0d0)
  ActionButtonComponent.POPPED -> JBColor.namedColor("MainToolbar.Dropdown.hoverBackground", 0xe0e0e0)
  else -> null
}
