/*
 * Connects a Swing panel to a remote reactive panel model. Size limits, cursor, local components
 * and graphics configuration are read from the model and applied to the panel, while the panel's
 * size, screen position and visibility are written back to the model. Each value applied or sent
 * is first reported to the registered signal listeners. Painting goes through a renderer built
 * from the model's graphics, and that renderer is refreshed when the panel starts showing, when it
 * is made visible and when the graphics configuration changes. Size changes after the first are
 * merged through a queue timed by a registry value, and every subscription made here ends with the
 * constructor's lifetime.
 */
package com.jetbrains.thinclient.lux.adapter

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.platform.split.connection.stats.wire.WireStatsMode
import com.intellij.platform.split.connection.stats.entity.data.Host
import com.intellij.ui.ScreenUtil
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.update.MergingUpdateQueue
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.framework.impl.startAndAdviseSuccess
import com.jetbrains.rd.ide.model.LuxLayoutSource
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.ide.model.LxWindow
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.thinclient.lux.LuxClientService
import com.jetbrains.thinclient.lux.local.LuxFrontendLocalComponentBinder
import com.jetbrains.thinclient.lux.rendering.LuxRenderer
import com.jetbrains.thinclient.lux.rendering.LuxRendererListener
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import com.jetbrains.thinclient.unattendedHost.toModel

import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.event.HierarchyEvent

import javax.swing.SwingUtilities

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The lifetime bounds every advise, listener disposable and coroutine started by this adapter;
 * panel is the Swing side and model the remote side.
 */
class LuxFrontendPanelAdapter(private val lifetime: Lifetime, private val panel: LuxFrontendPanel,
                              private val model: LxPanel) {
  /**
   * Listeners told about each value received from or sent to the model, called in list order on
   * each signal.
   */
  val signalListeners: MutableList<LuxFrontendPanel.LuxComponentSignalListener> = mutableListOf()

  /**
   * Per-entity wire statistics for this model; stays null until enableStatisticsGathering
   * succeeds.
   */
  var statisticsData: Host? = null
    private set

  private val logger = Logger.getInstance(LuxFrontendPanelAdapter::class.java)
  /**
   * Second logger whose trace level, when enabled, makes setVisible, updatePositionForModel,
   * doUpdateSizeForModel and forceHostToRepaint log a Throwable, which records the call stack of
   * each push to the model.
   */
  private val paranoidLogger = Logger.getInstance(
    decodeString(-694539930 - 27936, 694539930 + 26835, 110478749190689L.toInt()) + LuxFrontendPanelAdapter::class.java.name)

  /**
   * Registry value giving the merge delay for resize updates; when it is zero, every size change
   * is sent at once by updateSizeForModel.
   */
  private val resizingTimespan = Registry.get(decodeString(-694539930 - 27938, 694539930 + 11737, 110478749190689L.toInt()))
  /**
   * Queue that merges ResizeUpdate requests over the registry timespan; it is created active and
   * with ANY_COMPONENT as its modality component.
   */
  private val resizingQueue = MergingUpdateQueue(decodeString(-694539930 - 27937, 694539930 + 16887, 110478749190689L.toInt()),
                                                 resizingTimespan.asInteger(), true, MergingUpdateQueue.ANY_COMPONENT)

  /**
   * Looked up on every access instead of being stored in the adapter.
   */
  private val clientService: LuxClientService
    get() = LuxClientService.instance

  /**
   * Draws the model's graphics onto the panel; paintComponent, updateRenderer and
   * bitmapSizeInBytes all delegate to it.
   */
  private val renderer = LuxRenderer(lifetime, panel, model.graphics)

  /**
   * Reports a model-to-panel value to every listener before the caller applies it to the panel.
   */
  private fun notifyListenersReceived(key: String, value: Any?) {
    signalListeners.forEach {
      it.signalReceived(key, value)
    }
  }

  private fun notifyListenersSent(key: String, value: Any?) {
    signalListeners.forEach {
      it.signalSent(key, value)
    }
  }

  /**
   * The listener is tied to the given lifetime, which may be shorter than the adapter's own.
   */
  fun addRendererListener(lifetime: Lifetime, listener: LuxRendererListener) {
    renderer.listeners.addUnique(lifetime, listener)
  }

  /**
   * Subscriptions are wired in this order: the model's size and cursor properties, the Swing
   * listeners, local components, and then the graphics configuration in both directions.
   */
  init {
    // Each size value is converted to AWT form and applied, then the panel is revalidated so the
    // enclosing layout picks it up.
    model.minimumSize.advise(lifetime) {
      val seed = 106244503116222L.toInt()
      logger.trace {
        decodeString(-102889950 + 27040, -102889950 + 16321, seed) + it +
        decodeString(-102889950 + 27051, -102889950 + 16749, seed) + model.location
      }
      notifyListenersReceived(decodeString(-102889950 + 27099, -102889950 + 14935, seed), it)
      panel.minimumSize = it.fromLx()
      panel.revalidate()
    }
    model.maximumSize.advise(lifetime) {
      val seed = 108496736114904L.toInt()
      logger.trace {
        decodeString(1567203990 + 35843, 1567203990 + 51832, seed) + it +
        decodeString(1567203990 + 35861, 1567203990 + 25683, seed) + model.location
      }
      notifyListenersReceived(decodeString(1567203990 + 35842, -1567203990 - 45515, seed), it)
      panel.maximumSize = it.fromLx()
      panel.revalidate()
    }
    model.preferredSize.advise(lifetime) {
      val seed = 58998104738827L.toInt()
      logger.trace {
        decodeString(-1861062930 + 52062, -1861062930 + 47352, seed) + it +
        decodeString(-1861062930 + 52106, -1861062930 + 41804, seed) + model.location
      }
      notifyListenersReceived(decodeString(-1861062930 + 52063, -1861062930 + 61557, seed), it)
      panel.preferredSize = it.fromLx()
      panel.revalidate()
      panel.repaint()

      // For a window model the containing Swing window is repacked to the new preferred size and
      // its bounds are clamped to the screen; nothing happens while the panel is not inside a
      // window.
      if (model is LxWindow) {
        val window = SwingUtilities.windowForComponent(panel)
        if (window != null) {
          window.pack()
          val bounds = window.bounds
          ScreenUtil.fitToScreen(bounds)
          window.bounds = bounds
        }
      }
    }
    model.cursor.advise(lifetime) {
      notifyListenersReceived(decodeString(1239266850 - 52819, 1239266850 - 53367, 45923029520778L.toInt()), it)
      UIUtil.setCursor(panel, it.fromLx())
    }
    // Swing listeners for panel resizing and parent changes; the parent listener also gets the
    // lifetime.
    panel.addComponentListener(LuxPanelResizeListener(panel))
    panel.addHierarchyListener(LuxPanelParentListener(lifetime, panel))
    // Keeps the queue's merge delay in step with the registry value; the nested disposable removes
    // this listener when the lifetime ends.
    resizingTimespan.addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        resizingQueue.setMergingTimeSpan(value.asInteger())
      }
    }, lifetime.createNestedDisposable())
    // bindLocalComponent runs for each local component, with a lifetime that ends when that entry
    // leaves the collection or the adapter lifetime ends.
    model.localComponents.view(lifetime) { lf, _, lcModel ->
      bindLocalComponent(lf, lcModel)
    }
    // Refreshes the renderer only when the showing flag changed and the panel is now showing, so a
    // panel being hidden does not trigger it.
    panel.addHierarchyListener {
      if (it.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L && panel.isShowing) {
        updateRenderer()
      }
    }
    // A new GraphicsConfiguration reported by Swing is converted and written to the model; any
    // other newValue, including null, is ignored.
    panel.addPropertyChangeListener(decodeString(-694539930 - 27932, -694539930 - 21325, 110478749190689L.toInt())) { e ->
      (e.newValue as? GraphicsConfiguration)?.let { gc ->
        gc.toModel().also {
          val seed = 106258883203590L.toInt()
          logger.trace {
            decodeString(1392225540 + 63307, 1392225540 + 57755, seed) + model +
            decodeString(1392225540 + 63306, 1392225540 + 63127, seed) + it
          }
          model.graphicsConfiguration.set(it)
        }
      }
    }
    // On each display change the panel's current configuration is read again on the EDT and
    // written to the model; a panel with no configuration is skipped.
    addDisplayChangeListener(lifetime) {
      UIUtil.invokeLaterIfNeeded {
        panel.graphicsConfiguration?.let { gc ->
          gc.toModel().also {
            val seed = 45939145077129L.toInt()
            logger.trace {
              decodeString(174847380 + 4658, 174847380 + 7071, seed) + model +
              decodeString(174847380 + 4659, 174847380 + 3019, seed) + it
            }
            model.graphicsConfiguration.set(it)
          }
        }
      }
    }
    // Both write paths above end here, so a configuration change from either side refreshes the
    // renderer.
    model.graphicsConfiguration.advise(lifetime) {
      updateRenderer()
    }
  }

  /**
   * Picks the first binder extension that accepts the component model; if none accepts it, the
   * method returns and nothing is shown. Otherwise the bound Swing component follows the model's
   * bounds and visibility and stays in the panel for the given lifetime.
   */
  private fun bindLocalComponent(lifetime: Lifetime, lcModel: LxLocalComponent) {
    val seed = 74812002547429L.toInt()
    logger.trace {
      decodeString(-2032764630 - 14493, -2032764630 - 10275, seed) + lcModel::class.simpleName +
      decodeString(-2032764630 - 14496, -2032764630 - 5005, seed) + model.location
    }
    notifyListenersReceived(decodeString(-2032764630 - 14495, 2032764630 + 26466, seed), lcModel)

    val binder = LuxFrontendLocalComponentBinder.EP_NAME.extensionList
                   .firstOrNull { it.accept(lcModel) } ?: return
    val lc: Component = binder.bind(lifetime, lcModel, panel)

    lcModel.bounds.advise(lifetime) {
      val boundsSeed = 54615020477927L.toInt()
      logger.trace {
        decodeString(216396570 - 34671, 216396570 - 48053, boundsSeed) + it +
        decodeString(216396570 - 34694, 216396570 - 44868, boundsSeed) + lcModel.location
      }
      notifyListenersReceived(decodeString(216396570 - 34662, 216396570 - 31380, boundsSeed) + lcModel.location +
                              decodeString(216396570 - 34661, -216396570 + 61234, boundsSeed), it)
      // Each bounds value replaces the component's bounds directly and then revalidates the
      // component.
      lc.bounds = it.fromLx()
      lc.revalidate()
    }
    lcModel.visible.advise(lifetime) {
      val visibleSeed = 66600364519144L.toInt()
      logger.trace {
        decodeString(-1693293330 - 35893, -1693293330 - 26171, visibleSeed) + it +
        decodeString(-1693293330 - 35923, -1693293330 - 29717, visibleSeed) + lcModel.location
      }
      notifyListenersReceived(decodeString(-1693293330 - 35894, -1693293330 - 36499, visibleSeed) + lcModel.location +
                              decodeString(-1693293330 - 35887, 1693293330 + 45648, visibleSeed), it)
      lc.isVisible = it
    }

    // Adds the component only if the lifetime is still alive and removes it when that lifetime
    // ends, so an already ended lifetime adds nothing.
    lifetime.bracketIfAlive({ panel.add(lc) }, { panel.remove(lc) })
  }

  /**
   * When showing, the renderer is refreshed before visibility is published to the model; hiding
   * leaves the renderer untouched.
   */
  fun setVisible(v: Boolean) {
    val seed = 78557950676627L.toInt()
    logger.trace {
      decodeString(-1296151230 + 43964, -1296151230 + 26172, seed) + model.visible.valueOrNull +
      decodeString(-1296151230 + 43965, -1296151230 + 16573, seed) + v +
      decodeString(-1296151230 + 43934, -1296151230 + 33632, seed) + model.location
    }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    notifyListenersSent(decodeString(-1296151230 + 43935, 1296151230 - 40613, seed), v)
    if (v) updateRenderer()
    model.visible.set(v)
  }

  /**
   * An unset visibility value counts as hidden.
   */
  fun isVisible() = model.visible.valueOrDefault(false)

  /**
   * Requires wire statistics in PerEntity mode; a missing statistics source also fails, since null
   * is not PerEntity, and require then throws IllegalArgumentException.
   */
  fun enableStatisticsGathering() {
    val wireStats = clientService.wireStats?.collectionMode()
    require(wireStats == WireStatsMode.PerEntity) {
      decodeString(1838125680 + 30570, -1838125680 - 58200, 55978146955179L.toInt())
    }
    // The service is fetched again here, after the require has checked that its statistics source
    // existed.
    statisticsData = clientService.wireStats!!.statisticsFor(model.rdid)
  }

  /**
   * Publishes the panel's position on screen. AWT's locationOnScreen throws
   * IllegalComponentStateException when the panel is not showing, so this must only be called
   * while the panel is shown.
   */
  fun updatePositionForModel() {
    val seed = 70019942371779L.toInt()
    panel.locationOnScreen.let {
      notifyListenersSent(decodeString(-909494730 + 29053, -909494730 + 40354, seed), it.toLx())
      logger.trace {
        decodeString(-909494730 + 29054, 909494730 - 21895, seed) + model.position.valueOrNull +
        decodeString(-909494730 + 29055, -909494730 + 31887, seed) + it.toLx() +
        decodeString(-909494730 + 29050, -909494730 + 22972, seed) + model.location
      }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.position.set(it.toLx())
    }
  }

  /**
   * Returns early when the panel size already equals the model size. Otherwise, for example, a
   * model with no size and a panel of 800x600 gives sizeIsUnknown true and is sent at once. A
   * later 810x600 with a 200 ms timespan is queued instead, and several changes within that window
   * collapse into one update.
   */
  fun updateSizeForModel() {
    val sizeIsUnknown = panel.size.toLx().let {
      if (it == model.size.valueOrNull) return
      model.size.valueOrNull == null
    }
    // For frontend-driven layout the first size push also marks the panel visible in the model.
    if (model.layoutSource == LuxLayoutSource.Frontend) {
      if (!isVisible()) setVisible(true)
    }

    // The first known size is sent at once, later changes are merged over the registry timespan
    if (!sizeIsUnknown && resizingTimespan.asInteger() != 0) {
      resizingQueue.queue(ResizeUpdate())
    } else {
      // Immediate path, taken for the first known size or when the timespan is zero.
      doUpdateSizeForModel()
    }
  }

  /**
   * Reads the panel size when it runs rather than the size that triggered it, so a merged update
   * sends the latest size. A width or height of 1 or less, such as 0x0 or 1x400, is dropped
   * without notifying anyone.
   */
  private fun doUpdateSizeForModel() {
    val seed = 86636281002699L.toInt()
    val dim = panel.size
    if (dim.width > 1 && dim.height > 1) {
      notifyListenersSent(decodeString(-1799328960 + 8575, 1799328960 - 8676, seed), dim.toLx())
      logger.trace {
        decodeString(-1799328960 + 8560, -1799328960 + 14144, seed) + model.size.valueOrNull +
        decodeString(-1799328960 + 8573, -1799328960 + 11917, seed) + dim.toLx() +
        decodeString(-1799328960 + 8568, -1799328960 + 14778, seed) + model.location
      }
      if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
      model.size.set(dim.toLx())
    }
  }

  fun updateRenderer() {
    renderer.updateRenderer()
  }

  fun paintComponent(g: Graphics) {
    // Assumes Swing painting passes a Graphics2D; any other Graphics raises ClassCastException.
    renderer.draw(g as Graphics2D)
  }

  /**
   * Runs the block on the EDT under any modality, so an open modal dialog does not hold it back;
   * the job is cancelled when the lifetime ends.
   */
  protected fun launchOnEDT(runnable: () -> Unit): Job {
    return lifetime.coroutineScope.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
      runnable()
    }
  }

  /**
   * Sends a repaint request to the host through the requestRepaint call, and the optional callback
   * runs only after a successful result. A registry flag chooses between posting the callback to
   * the EDT with invokeLater and calling it straight from the success handler.
   */
  internal fun forceHostToRepaint(repaintFinishCb: (() -> Unit)? = null) {
    val seed = 69789530167621L.toInt()
    notifyListenersSent(decodeString(606591960 + 4965, 606591960 - 9737, seed), null)
    logger.trace { decodeString(606591960 + 4962, 606591960 - 408, seed) + model.location }
    if (paranoidLogger.isTraceEnabled) paranoidLogger.trace(Throwable())
    model.requestRepaint.startAndAdviseSuccess(Unit) {
      val finishSeed = 82263496217507L.toInt()
      logger.trace { decodeString(1987545480 + 40045, 1987545480 + 56437, finishSeed) + model.location }
      repaintFinishCb?.let {
        if (Registry.`is`(decodeString(1987545480 + 40046, -1987545480 - 59553, finishSeed))) {
          SwingUtilities.invokeLater { it() }
        }
        else {
          it()
        }
      }
    }
  }

  override fun toString(): String {
    // Class name, a separator from decodeString and the panel's luxId.
    return this::class.simpleName + decodeString(-458613930 + 4175, -458613930 + 11309, 30347780316635L.toInt()) + panel.luxId
  }

  internal val bitmapSizeInBytes: Long
    get() = renderer.bitmapSizeInBytes

  /**
   * Each update carries a fresh identity object, but canEat lets a ResizeUpdate absorb any other
   * ResizeUpdate, so at most one resize runs per merge window.
   */
  private inner class ResizeUpdate : Update(Any()) {
    override fun run() {
      // The queue runs the update, which then moves to the EDT before reading and sending the
      // size.
      launchOnEDT { doUpdateSizeForModel() }
    }

    override fun canEat(update: Update): Boolean = update is ResizeUpdate
  }

  companion object {
    /**
     * encodedStrings is filled once in init, and decodedStrings is a per-slot cache that
     * decodeString fills on demand.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    init {
      // Two packed segments of length-prefixed chunks, each chunk masked with its segment key
      val strings = arrayOfNulls<String>(55)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 8
      var segmentKey = 63
      var index = -1
      var lastSegment = false
      while (true) {
        index++
        val chars = data.substring(index, index + chunkLength).toCharArray()
        // Each character is XORed with the segment key combined with a mask that cycles through
        // seven positions.
        for (j in chars.indices) {
          val mask = when (j % 7) { 0 -> 26; 1 -> 117; 2 -> 46; 3 -> 23; 4 -> 76; 5 -> 10; else -> 67 }
          chars[j] = (chars[j].code xor (segmentKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < dataLength) {
          // The character after each chunk gives the length of the next chunk.
          chunkLength = data[index].code
          continue
        }
        if (lastSegment) break
        lastSegment = true
        data = ""
        dataLength = data.length
        chunkLength = 29
        segmentKey = 3
        index = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(55)
    }

    // Decodes the packed string picked by the slot key, caching the result
    private fun decodeString(slotKey: Int, cipherKey: Int, seed: Int): String {
      // The slot is the low 16 bits of slotKey XOR seed XOR a constant; it indexes both arrays, so
      // repeated calls for a slot return the cached string.
      val slot = (slotKey xor seed xor 0x7663) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // Maps the low byte of the first character to a base that is subtracted from both position
        // keys.
        val base = when (chars[0].code and 0xff) {
          0 -> 244; 1 -> 137; 2 -> 34; 3 -> 18; 4 -> 105; 5 -> 248; 6 -> 162; 7 -> 241
          8 -> 245; 9 -> 114; 10 -> 30; 11 -> 138; 12 -> 202; 13 -> 215; 14 -> 74; 15 -> 175
          16 -> 177; 17 -> 199; 18 -> 54; 19 -> 80; 20 -> 70; 21 -> 88; 22 -> 167; 23 -> 5
          24 -> 209; 25 -> 52; 26 -> 194; 27 -> 96; 28 -> 154; 29 -> 238; 30 -> 147; 31 -> 84
          32 -> 4; 33 -> 247; 34 -> 237; 35 -> 40; 36 -> 32; 37 -> 92; 38 -> 51; 39 -> 73
          40 -> 43; 41 -> 39; 42 -> 193; 43 -> 82; 44 -> 198; 45 -> 89; 46 -> 118; 47 -> 226
          48 -> 85; 49 -> 110; 50 -> 217; 51 -> 165; 52 -> 192; 53 -> 29; 54 -> 254; 55 -> 179
          56 -> 181; 57 -> 236; 58 -> 230; 59 -> 163; 60 -> 45; 61 -> 116; 62 -> 200; 63 -> 106
          64 -> 157; 65 -> 149; 66 -> 86; 67 -> 109; 68 -> 91; 69 -> 107; 70 -> 220; 71 -> 239
          72 -> 140; 73 -> 108; 74 -> 250; 75 -> 9; 76 -> 20; 77 -> 188; 78 -> 153; 79 -> 180
          80 -> 148; 81 -> 176; 82 -> 42; 83 -> 101; 84 -> 125; 85 -> 129; 86 -> 132; 87 -> 13
          88 -> 139; 89 -> 211; 90 -> 251; 91 -> 128; 92 -> 7; 93 -> 55; 94 -> 243; 95 -> 1
          96 -> 122; 97 -> 58; 98 -> 212; 99 -> 224; 100 -> 0; 101 -> 53; 102 -> 98; 103 -> 104
          104 -> 83; 105 -> 10; 106 -> 173; 107 -> 69; 108 -> 221; 109 -> 87; 110 -> 159; 111 -> 17
          112 -> 112; 113 -> 204; 114 -> 3; 115 -> 71; 116 -> 207; 117 -> 134; 118 -> 249; 119 -> 38
          120 -> 142; 121 -> 24; 122 -> 19; 123 -> 184; 124 -> 234; 125 -> 255; 126 -> 135; 127 -> 183
          128 -> 222; 129 -> 174; 130 -> 186; 131 -> 8; 132 -> 203; 133 -> 49; 134 -> 161; 135 -> 76
          136 -> 201; 137 -> 77; 138 -> 156; 139 -> 130; 140 -> 50; 141 -> 15; 142 -> 170; 143 -> 67
          144 -> 136; 145 -> 144; 146 -> 126; 147 -> 117; 148 -> 79; 149 -> 131; 150 -> 185; 151 -> 11
          152 -> 150; 153 -> 127; 154 -> 56; 155 -> 242; 156 -> 160; 157 -> 146; 158 -> 27; 159 -> 48
          160 -> 219; 161 -> 119; 162 -> 253; 163 -> 64; 164 -> 113; 165 -> 158; 166 -> 208; 167 -> 168
          168 -> 25; 169 -> 231; 170 -> 37; 171 -> 164; 172 -> 155; 173 -> 252; 174 -> 123; 175 -> 99
          176 -> 72; 177 -> 23; 178 -> 233; 179 -> 190; 180 -> 111; 181 -> 102; 182 -> 2; 183 -> 213
          184 -> 225; 185 -> 60; 186 -> 205; 187 -> 133; 188 -> 232; 189 -> 78; 190 -> 31; 191 -> 240
          192 -> 141; 193 -> 26; 194 -> 103; 195 -> 63; 196 -> 57; 197 -> 115; 198 -> 6; 199 -> 61
          200 -> 210; 201 -> 191; 202 -> 35; 203 -> 66; 204 -> 197; 205 -> 227; 206 -> 235; 207 -> 206
          208 -> 171; 209 -> 121; 210 -> 246; 211 -> 145; 212 -> 93; 213 -> 90; 214 -> 214; 215 -> 166
          216 -> 97; 217 -> 46; 218 -> 21; 219 -> 223; 220 -> 16; 221 -> 94; 222 -> 36; 223 -> 81
          224 -> 41; 225 -> 59; 226 -> 62; 227 -> 195; 228 -> 178; 229 -> 218; 230 -> 151; 231 -> 100
          232 -> 196; 233 -> 228; 234 -> 143; 235 -> 22; 236 -> 187; 237 -> 229; 238 -> 120; 239 -> 95
          240 -> 216; 241 -> 14; 242 -> 28; 243 -> 182; 244 -> 189; 245 -> 172; 246 -> 65; 247 -> 12
          248 -> 68; 249 -> 47; 250 -> 152; 251 -> 75; 252 -> 124; 253 -> 169; 254 -> 33
          else -> 44
        }
        // Even and odd positions each get their own key, taken from the low and second bytes of
        // cipherKey XOR seed minus base, modulo 256 (for example 10 minus 30 gives -20, stored as
        // 236). After each character its key is rotated right by 3 within 8 bits and XORed with
        // the decoded character, so each output depends on earlier characters of the same parity.
        val mixed = cipherKey xor seed
        var evenKey = (mixed and 0xff) - base
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - base
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interned so that repeat lookups share one instance.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
