/* Stand-in for the host IDE platform's protocol model: a remote panel or window, its geometry, input and graphics. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.RdId
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rd.util.reactive.ViewableMap
import java.util.concurrent.atomic.AtomicLong

/** Which side lays the panel out and sends its size. */
enum class LuxLayoutSource { Backend, Frontend }

data class LxPoint(val x: Int, val y: Int)

data class LxSize(val width: Int, val height: Int)

data class LxRectangle(val x: Int, val y: Int, val width: Int, val height: Int)

/** A cursor by its predefined AWT type. */
data class LxCursor(val type: Int)

/** A client screen: its bounds and scale. */
data class LxGraphicsConfiguration(val bounds: LxRectangle, val scale: Double)

/** The draw operations the host sends for a panel, in the order they are drawn. */
class LxGraphics {
  val drawOperations = Signal<List<LxDrawOperation>>()
}

open class LxPanel(val layoutSource: LuxLayoutSource = LuxLayoutSource.Backend) {
  val rdid: RdId = RdId(ids.incrementAndGet())

  val position = OptProperty<LxPoint>()
  val size = OptProperty<LxSize>()
  val preferredSize = OptProperty<LxSize>()
  val minimumSize = OptProperty<LxSize>()
  val maximumSize = OptProperty<LxSize>()
  val visible = OptProperty<Boolean>()
  val cursor = OptProperty<LxCursor>()
  val graphicsConfiguration = OptProperty<LxGraphicsConfiguration>()
  val events = Signal<LxEvent>()
  val unprocessedKeyEvents = Signal<LxKeyEvent>()
  val requestRepaint = RdCall<Unit, Unit>()
  val localComponents = ViewableMap<LxLocalComponentId, LxLocalComponent>()
  val graphics = LxGraphics()

  val location: String
    get() = "${javaClass.simpleName}#$rdid"

  override fun toString(): String = location

  private companion object {
    val ids = AtomicLong()
  }
}

open class LxWindow(layoutSource: LuxLayoutSource = LuxLayoutSource.Backend) : LxPanel(layoutSource)

data class LxLocalComponentId(val id: Int)

/** A component of a remote panel that the client shows with a component of its own. */
abstract class LxLocalComponent {
  val bounds = OptProperty<LxRectangle>()
  val visible = OptProperty<Boolean>()

  val location: String
    get() = javaClass.simpleName
}

/** A local component shown on the client as a control model. */
class LxLocalBeControl(val control: com.jetbrains.ide.model.uiautomation.BeControl) : LxLocalComponent()
