package com.jetbrains.thinclient.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import javax.swing.Timer

private const val DISPLAY_CHECK_INTERVAL_MS = 1000

private data class DisplayState(val id: String, val bounds: Rectangle, val scaleX: Double, val scaleY: Double)

private fun currentDisplays(): List<DisplayState> =
  GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { device ->
    val configuration = device.defaultConfiguration
    DisplayState(device.iDstring, configuration.bounds,
                 configuration.defaultTransform.scaleX, configuration.defaultTransform.scaleY)
  }

/**
 * Calls [listener] whenever a display is added or removed, or changes its bounds or scale, until the lifetime ends.
 * Nothing is watched in a headless environment.
 */
fun Lifetime.addDisplayChangeListener(listener: () -> Unit) {
  if (GraphicsEnvironment.isHeadless()) return
  var displays = currentDisplays()
  val timer = Timer(DISPLAY_CHECK_INTERVAL_MS) {
    val current = currentDisplays()
    if (current != displays) {
      displays = current
      listener()
    }
  }
  if (onTerminationIfAlive { timer.stop() }) timer.start()
}

@JvmName("addDisplayChangeListenerFor")
fun addDisplayChangeListener(lifetime: Lifetime, listener: () -> Unit) = lifetime.addDisplayChangeListener(listener)
