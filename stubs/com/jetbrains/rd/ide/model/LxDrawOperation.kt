/* Stand-in for the host IDE platform's protocol model: a draw operation of a remote component and its command. */
package com.jetbrains.rd.ide.model

open class LxDrawCommand

data class LxDrawTextCommand(val text: String, val x: Int, val y: Int) : LxDrawCommand()

data class LxDrawOperation(val command: LxDrawCommand)

/** An area of a panel given as pixels, row by row. */
class LxDrawImageCommand(val x: Int, val y: Int, val width: Int, val height: Int, val pixels: IntArray) : LxDrawCommand()
