/* Stand-in for the host IDE platform's protocol model: an input event sent to a remote component, and its mouse and key kinds. */
package com.jetbrains.rd.ide.model

open class LxEvent(val name: String, val x: Int, val y: Int) {
  override fun toString(): String = "$name($x, $y)"
}

enum class LxMouseEventType { Pressed, Released, Clicked, Moved, Dragged, Entered, Exited }

class LxMouseEvent(
  val type: LxMouseEventType,
  x: Int,
  y: Int,
  val button: Int,
  val modifiers: Int,
  val clickCount: Int,
) : LxEvent(type.name, x, y)

enum class LxKeyEventType { Pressed, Released, Typed }

class LxKeyEvent(
  val type: LxKeyEventType,
  val keyCode: Int,
  val keyChar: Char,
  val modifiers: Int,
) : LxEvent(type.name, 0, 0)
