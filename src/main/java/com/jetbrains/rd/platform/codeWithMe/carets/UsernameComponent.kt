/*
 * Swing label that shows a remote caret's user name, coloured from that user's marker attributes,
 * and fills its own background before drawing the text.
 */
package com.jetbrains.rd.platform.codeWithMe.carets

import com.intellij.util.ui.StartupUiUtil
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.control.CodeWithMeColors
import java.awt.Graphics
import javax.swing.JLabel
import javax.swing.SwingConstants

internal class UsernameComponent(val caret: RemoteCaret) : JLabel(caret.userName, SwingConstants.CENTER) {
    init {
        val token = RemoteCaretHighlighterService.getToken()
        // Replaces the constructor's text with the name padded by one space on each side.
        text = " ${caret.userName} "
        val attributes = CodeWithMeColors.getMarkerAttributes(caret.data.user)
        background = attributes.backgroundColor
        // Foreground and font are only applied while no token is present
        if (token == null) {
            attributes.foregroundColor?.let { foreground = it }
            font = StartupUiUtil.getLabelFont().deriveFont(attributes.fontType)
        }
        // The token was already read above, so this reset does not change this label's styling.
        if (CodeWithMePlatformBundle.shouldResetToken()) {
            RemoteCaretHighlighterService.setToken("")
        }
    }

    override fun paintComponent(g: Graphics) {
        // JLabel is non-opaque by default, so the background is filled here, or it would not show.
        g.color = background
        g.fillRect(0, 0, width, height)
        super.paintComponent(g)
    }
}
