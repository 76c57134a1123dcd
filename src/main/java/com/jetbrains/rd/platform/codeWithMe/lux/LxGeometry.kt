package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxRectangle
import com.jetbrains.rd.ide.model.LxSize
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle

fun Point.toLx(): LxPoint = LxPoint(x, y)

fun LxPoint.fromLxInt(): Point = Point(x, y)

fun Dimension.toLx(): LxSize = LxSize(width, height)

fun LxSize.fromLx(): Dimension = Dimension(width, height)

fun Rectangle.toLx(): LxRectangle = LxRectangle(x, y, width, height)

fun LxRectangle.fromLx(): Rectangle = Rectangle(x, y, width, height)

/** Custom cursors have no predefined type; they go as the default cursor. */
fun Cursor.toLx(): LxCursor = LxCursor(if (type == Cursor.CUSTOM_CURSOR) Cursor.DEFAULT_CURSOR else type)

fun LxCursor.fromLx(): Cursor = Cursor.getPredefinedCursor(type)
