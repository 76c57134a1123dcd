package com.jetbrains.codeWithMe.model

/**
 * Where the keyboard focus of a client is.
 */
abstract class RdFocusLocation

/**
 * The focus is in the editor area.
 */
object RdEditorAreaFocusLocation : RdFocusLocation()
