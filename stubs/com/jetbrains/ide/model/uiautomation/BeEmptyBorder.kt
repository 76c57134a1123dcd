/* Stand-in for the host IDE protocol model: an empty border, which hides the control's own one. */
package com.jetbrains.ide.model.uiautomation

class BeEmptyBorder : BeBorder()
