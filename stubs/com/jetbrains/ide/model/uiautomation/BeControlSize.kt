/* Stand-in for the host IDE protocol model: the size of a client control, its own or a given one. */
package com.jetbrains.ide.model.uiautomation

sealed class BeControlSize

object BeControlSizeDefault : BeControlSize()

data class BeControlSizeCustom(val width: Int, val height: Int) : BeControlSize()
