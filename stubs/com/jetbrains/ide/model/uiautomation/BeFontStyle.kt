/* Stand-in for the host IDE protocol model: the text style of a control. */
package com.jetbrains.ide.model.uiautomation

enum class BeFontStyle { REGULAR, MONOSPACE }
