/*
 * Connects a local AWT Window to a remote LxPanel model in both directions. Subscriptions set up
 * in init apply the model's position, size, visibility, graphics configuration, events and repaint
 * requests to the window, while the send methods and setVisible write window state back into the
 * model. A single reenterLock flag keeps each direction from echoing the other's change. Painting
 * and font metrics go through a LuxGraphicsAdapter that exists only while bound to a
 * LuxHostConnection. Layout notifications suspend repaint and queue work until layout finishes.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.function.Consumer

import javax.swing.RootPaneContainer

import sun.awt.AWTAccessor

/**
 * Subclasses can override runWithKeyEventCatching, receiveSize and sendSizeToClientIfNeeded. Every
 * subscription uses the nested lifetime, so ending outerLifetime ends them all.
 */
abstract class LuxComponentAdapter(
  outerLifetime: Lifetime,
  protected val model: LxPanel,
  val window: Window
) {

  protected val logger = Logger.getInstance(LuxComponentAdapter::class.java)

  /**
   * When trace is enabled, a Throwable is logged to record the call stack at creation, binding,
   * position, size, visibility and graphics-configuration changes.
   */
  protected val paranoidLogger = Logger.getInstance("" + LuxComponentAdapter::class.java.name)

  /**
   * True between notifyLayoutStarts and notifyLayoutFinish. While it is set, repaint does nothing
   * and runOrQueueAfterLayout defers its work.
   */
  private var isInLayout = false

  /**
   * Holds actions deferred during layout. notifyLayoutFinish runs them in insertion order, then
   * clears the list.
   */
  private val afterLayoutActions = ArrayList<() -> Unit>()

  /**
   * Guards against re-entrant updates between the model and the window
   * */
  private var reenterLock = false

  /**
   * Terminating this runs dispose, which is registered in init, and ends the model subscriptions
   * and the LuxHostService registration.
   */
  val lifetime = outerLifetime.createNested()

  /**
   * Lifetime of the current connection binding. Terminating it runs the cleanup set up in bindTo.
   */
  private var bindingLifetime: LifetimeDefinition? = null

  val disposable = lifetime.createNestedDisposable()

  val luxId = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Non-null only while bound. When it is null, drawing calls do nothing, and image or graphics
   * requests fall back to a 1x1 image.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  /**
   * The last dispatched MOUSE_PRESSED event. It is handed to the converter together with each
   * incoming Dragged event.
   */
  private var lastMousePressedEvent: MouseEvent? = null

  val session: ClientAppSession?
    get() = graphicsAdapter?.connection?.session

  init {
    if (logger.isTraceEnabled) {
      logger.trace("$this")
    }

    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // Registered so that termination coming from outerLifetime also restores focus, not only an
    // explicit dispose call.
    lifetime.onTermination(::dispose)

    // When sendPositionToClientIfNeeded writes the model, it holds reenterLock, so an update
    // arriving here during that write is ignored by receivePosition.
    model.position.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace("$it${model.location}")
      }

      receivePosition(it.fromLxInt())
    }

    model.size.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace("$it${model.location}")
      }

      receiveSize(it.width, it.height)
    }

    model.events.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace("$it${model.location}")
      }

      receiveEvent(it)
    }

    model.visible.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace("${it}${model.location}")
      }

      receiveVisibilityChange(it)
    }

    model.graphicsConfiguration.advise(lifetime) {
      setGraphicsConfiguration(it.fromModel())
    }

    // Handles client repaint requests. The repaint is skipped during layout or while unbound.
    model.requestRepaint.set { _ ->
      if (logger.isTraceEnabled) {
        logger.trace("")
      }

      repaint()
    }

    trackInputLocation()
  }

  /**
   * Falls back to the window itself when it is not a RootPaneContainer. Size comparisons use this
   * pane, not the window frame.
   */
  protected val contentPane: Container
    get() = (window as? RootPaneContainer)?.contentPane ?: window

  fun isBound(): Boolean {
    return graphicsAdapter != null
  }

  /**
   * Applies the client's visibility to the window. It repaints only when the window becomes
   * visible while bound, since only then is there a back buffer.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    if (reenterLock) return

    reenterLock = true
    try {
      window.isVisible = v
      if (v && isBound()) {
        window.repaint()
      }
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * @return was event caught
   * */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    action()
    return false
  }

  /**
   * Events are converted and dispatched under the session's ClientId. When unbound, there is no
   * session, so the event is logged as an error and dropped.
   */
  private fun receiveEvent(event: LxEvent) {
    val session = session
    if (session == null) {
      logger.error("$event$this")
      return
    }

    val wasCaught = runWithKeyEventCatching {
      val isElementaryDrag = event is LxMouseEvent && event.type == LxMouseEventType.Dragged

      val newMouseEvent = ClientId.withClientId(session.clientId) {
        UnattendedHostEventHelper.convertAndDispatchLxEvent(
          session,
          event,
          window,
          if (isElementaryDrag) lastMousePressedEvent else null
        )
      }
      // Only a resulting MOUSE_PRESSED replaces the stored press. Any other result, including
      // null, keeps the earlier press for later drags.
      when (newMouseEvent?.id) {
        MouseEvent.MOUSE_PRESSED -> {
          lastMousePressedEvent = newMouseEvent as MouseEvent
        }
      }
    }
    // Only when the wrapper reports the action as caught is a key event passed back to the client
    // through unprocessedKeyEvents. Other event types are never forwarded.
    if (!wasCaught) return
    when (event) {
      is LxKeyEvent -> model.unprocessedKeyEvents.fire(event)
    }
  }

  /**
   * Returns early if the window is already showing at that point. A hidden window still gets its
   * location stored, but no COMPONENT_MOVED event or repaint follows.
   */
  private fun receivePosition(p: Point) {
    if (window.isShowing && window.location == p) return
    if (reenterLock) return

    reenterLock = true
    try {
      window.setLocation(p)
      if (!window.isShowing) return

      val e = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
      IdeEventQueue.getInstance().dispatchEvent(e)
      window.repaint()
    }
    finally {
      reenterLock = false
    }
  }

  protected open fun receiveSize(width: Int, height: Int) {
    val newSize = Dimension(width, height)
    // Non-positive sizes are ignored. For example, a 0x300 size leaves the window unchanged.
    if (width <= 0 || height <= 0) return

    if (contentPane.size == newSize) return

    if (reenterLock) return

    reenterLock = true
    try {
      // The same size goes to the content pane's preferred size and to the window. validate then
      // lays out synchronously before the repaint.
      contentPane.preferredSize = newSize
      window.preferredSize = newSize
      window.size = newSize
      window.validate()
      window.repaint()
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Writes window.location into the model whenever the window is showing and the lock is free.
   */
  fun sendPositionToClientIfNeeded() {
    if (reenterLock) return

    reenterLock = true

    try {
      if (!window.isShowing) return

      val newPosition = window.location.toLx()

      if (logger.isTraceEnabled) {
        logger.trace("${model.position.valueOrNull}$newPosition${model.location}")
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      model.position.set(newPosition)
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * initialSize, when given, replaces the content-pane size as the real size. The result goes to
   * model.preferredSize, not model.size.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    if (reenterLock) return

    reenterLock = true

    try {
      val currentModelSize = model.size.valueOrNull

      val newRealSize = initialSize ?: contentPane.size

      // A null model size counts as changed. For example, a model size of 800x600 against a real
      // size of 800x600 sends nothing, while a real size of 800x640 sends 800x640.
      val isSizeChanged = currentModelSize?.let {
        it.width != newRealSize.width || it.height != newRealSize.height
      } != false

      if (!isSizeChanged) return

      if (window.isShowing) {
        window.revalidate()
      }

      if (logger.isTraceEnabled) {
        logger.trace("${model.preferredSize.valueOrNull}${newRealSize.toLx()}${model.location}")
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      model.preferredSize.set(newRealSize.toLx())
    }
    finally {
      reenterLock = false
    }
  }

  /**
   * Position and size are pushed first, so the model holds the current geometry before painting
   * starts. A second call while bound only logs a warning.
   */
  fun bindTo(connection: LuxHostConnection) {
    if (logger.isTraceEnabled) {
      logger.trace("$this${connection}")
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    if (isBound()) {
      logger.warn("")
      return
    }

    if (window.isShowing) {
      sendPositionToClientIfNeeded()
      sendSizeToClientIfNeeded(window.size)
    }

    // Intersected so that the end of either the adapter or the connection unbinds. The closing
    // action disposes the graphics adapter and clears both fields.
    val bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))

    bindingLifetime.bracketIfAlive({
      graphicsAdapter = connection.bindAdapter(bindingLifetime, this, model)

      LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bindingLifetime, this)
    }, {
      graphicsAdapter?.dispose()
      graphicsAdapter = null
      this.bindingLifetime = null
    })

    this.bindingLifetime = bindingLifetime

    // Must come after the bracket: setGraphicsConfiguration does nothing without a
    // graphicsAdapter.
    guessInitialGraphicsConfiguration()

    repaint()
  }

  fun unbind() {
    if (logger.isTraceEnabled) {
      logger.trace("$this")
    }

    if (!isBound()) {
      logger.warn("")
      return
    }

    // Terminating the binding lifetime runs the cleanup from bindTo, after which isBound returns
    // false.
    bindingLifetime?.terminate()
  }

  fun getImageProxy(): Image {
    return graphicsAdapter?.backBuffer ?: createMockBuffer()
  }

  fun getGraphicsConfiguration() = window.graphicsConfiguration

  fun getColorModel(): ColorModel = window.graphicsConfiguration.colorModel

  fun getGraphics(): Graphics2D = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  fun getFontMetrics(font: Font): FontMetrics? = graphicsAdapter?.getFontMetrics(font)

  fun setForeground(c: Color) {
    graphicsAdapter?.setColor(c)
  }

  fun setBackground(c: Color) {
    graphicsAdapter?.setBackground(c)
  }

  fun setFont(f: Font) {
    graphicsAdapter?.setFont(f)
  }

  /**
   * Ending the lifetime first drops the binding and the subscriptions; focus is then moved out if
   * it was inside this window.
   */
  fun dispose() {
    if (logger.isTraceEnabled) {
      logger.trace("$this")
    }

    lifetime.terminate()

    restoreFocus()
  }

  private fun restoreFocus() {
    val ideFocusManager = IdeFocusManager.getGlobalInstance()

    // The focus counts as inside if the window owns it or appears on the focus owner's path to the
    // root.
    val isFocusInWindow = window.isFocusOwner ||
                          ideFocusManager.focusOwner?.pathToRoot()?.contains(window) == true
    if (!isFocusInWindow) return

    ideFocusManager.requestDefaultFocus(false)
  }

  /**
   * Uses the window's bounds moved to its current location. Only a LuxGraphicsConfiguration result
   * is then applied.
   */
  private fun guessInitialGraphicsConfiguration() {
    val bounds = window.bounds
    bounds.setLocation(getLocationOnScreen())

    val gc = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(bounds)

    setGraphicsConfiguration(gc)
  }

  /**
   * The configuration is applied only when bound, when gc is a LuxGraphicsConfiguration, and when
   * it differs from the window's current one. It goes to the window through AWTAccessor and to the
   * graphics adapter, followed by a repaint.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    val graphicsAdapter = graphicsAdapter ?: return false

    val newGraphicsConfiguration = gc
    if (newGraphicsConfiguration !is LuxGraphicsConfiguration) return false

    val isConfigurationUnchanged = newGraphicsConfiguration == window.graphicsConfiguration
    if (isConfigurationUnchanged) return false

    if (logger.isTraceEnabled) {
      logger.trace("$this${newGraphicsConfiguration}")
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, newGraphicsConfiguration)

    graphicsAdapter.setGraphicsConfiguration(newGraphicsConfiguration)

    if (window.isVisible) {
      window.repaint()
    }

    repaint()

    return false
  }

  fun setVisible(v: Boolean) {
    // Binding is tried first so that the repaint at the end has a target.
    if (v && !isBound()) {
      LuxHostService.getInstance().bindIfPossible(this)
    }

    // An unset model visibility counts as false.
    if (v == window.isVisible && v == model.visible.valueOrDefault(false)) return

    if (logger.isTraceEnabled) {
      logger.trace("${model.visible.valueOrNull}${v}${model.location}")
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    window.isVisible = v

    // Skipped while receiveVisibilityChange holds the lock, so a client-driven change is not
    // written back to the model.
    if (!reenterLock) {

      reenterLock = true
      try {
        model.visible.set(v)
      }
      finally {
        reenterLock = false
      }
    }

    if (v) {
      repaint()
    }
  }

  fun requestFocus(
    lightweightChild: Component,
    temporary: Boolean,
    focusedWindowChangeAllowed: Boolean,
    time: Long,
    cause: FocusEvent.Cause,
  ): Boolean {
    val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner

    // A child that already has focus returns true without delivering focus again. Otherwise,
    // delivery goes through the peer with this window as the heavyweight.
    if (currentFocusOwner == lightweightChild) return true

    return IdeKeyboardFocusManagerPeer.deliverFocus(
      currentFocusOwner,
      lightweightChild,
      window,
      temporary,
      focusedWindowChangeAllowed,
      time,
      cause)
  }

  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * Paints the whole window into fresh adapter graphics and flushes. During layout nothing happens
   * here; notifyLayoutFinish calls window.repaint instead.
   */
  fun repaint() {
    if (isInLayout) return

    if (!isBound()) return

    paint(graphicsAdapter?.createGraphics())

    graphicsAdapter?.flush()
  }

  fun updateCursor() {
    // Falls back to the default cursor when no component is under the mouse.
    val cursor = IdeMouseInfoPeer.getComponentUnderCursor()?.cursor ?: Cursor.getDefaultCursor()

    model.cursor.set(cursor.toLx())
  }

  fun paint(g: Graphics?) {
    window.paint(g)
  }

  fun print(g: Graphics?) {
    window.print(g)
  }

  /**
   * Both getters report the window's current location and size.
   */
  fun getLocationOnScreen() = window.location

  fun getMinimumSize() = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  fun notifyLayoutFinish() {
    // The flag is cleared before the actions run, so an action that calls runOrQueueAfterLayout
    // runs at once instead of adding to the list being iterated. Queued actions also run for
    // hidden windows.
    isInLayout = false

    afterLayoutActions.forEach { it() }
    afterLayoutActions.clear()

    if (!window.isVisible) return

    window.repaint()
  }

  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (!isInLayout) {
      runnable()
      return
    }

    afterLayoutActions += runnable
  }

  /**
   * Ids come from the companion counter shared by every adapter. The entry is added through
   * addUnique with the given lifetime.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val id = LxLocalComponentId(localComponentCounter++)
    model.localComponents.addUnique(lifetime, id, localComponentModel)

    if (logger.isTraceEnabled) {
      logger.trace("${localComponentModel.javaClass.name}${id}${this}")
    }

    return id
  }

  private fun trackInputLocation() {
    trackFocusedComponentInWindow(window, lifetime) { _ -> }
  }

  /**
   * Forwards every focus-manager property change whose new value is a Component. When the lifetime
   * ends, the listener is removed and null is delivered.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager()

    val propertyChangeListener = object : PropertyChangeListener {
      override fun propertyChange(evt: PropertyChangeEvent) {
        val component = evt.newValue as? Component ?: return
        listener.accept(component)
      }
    }

    lifetime.bracketIfAlive({
      kfm.addPropertyChangeListener(propertyChangeListener)
    }, {
      kfm.removePropertyChangeListener(propertyChangeListener)
      listener.accept(null)
    })
  }

  /**
   * Both calls delegate to the graphics adapter. When unbound, the count is 0 and clearing returns
   * null.
   */
  fun drawOperationsCollected(): Int {
    return graphicsAdapter?.drawOperationsCollected() ?: 0
  }

  fun clearDrawOperations(): Unit? {
    return graphicsAdapter?.clear()
  }

  private fun createMockBuffer(): BufferedImage {
    return ImageUtil.createImage(getGraphicsConfiguration(), 1, 1, BufferedImage.TYPE_INT_RGB)
  }

  override fun toString(): String {
    val msg = if (isBound()) "" else ""
    return "${this::class.java.simpleName}${msg}${luxId}${window::class.java.simpleName}"
  }

  companion object {
    /**
     * Shared by all instances, so local component ids keep increasing across adapters.
     */
    private var localComponentCounter = 0
  }
}
