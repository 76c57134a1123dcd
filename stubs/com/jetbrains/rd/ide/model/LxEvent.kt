/* Stand-in for the host IDE platform's protocol model: an input event sent to a remote component. */
package com.jetbrains.rd.ide.model

data class LxEvent(val type: String, val x: Int, val y: Int)
