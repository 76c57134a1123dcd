package com.jetbrains.rd.platform.codeWithMe.control.icons.newUi

import java.awt.Color
import javax.swing.Icon

/**
 * An icon painted in one colour that can be changed after creation.
 */
interface ColoredIcon : Icon {
  var color: Color?
}
