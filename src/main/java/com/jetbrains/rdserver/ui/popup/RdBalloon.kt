/*
 * Implements the platform Balloon by publishing a BeBalloon model into a session-wide reactive
 * map, so the balloon itself is never painted locally. show() runs its guards, converts the
 * content and settings into the model, and fills a position context in enrichContext. It then
 * subscribes to the model's hideWithResult signal and to removals from the map, inserts the model
 * under this instance's id and fires a layout update. Hiding comes from hide(), dispose(), the
 * model's result signal or removal of the map entry, and every one of these goes through
 * hideAndDispose. That method uses the nested lifetime as a once-only guard. Trace messages are
 * taken from a companion string table that is decoded on demand and cached.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * Holds no Swing window of its own; its visible state lives in the BeBalloon stored under
 * balloonRdMapId.
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {

  /**
   * Shared by all balloons of the session and keyed by balloonRdMapId; show() adds this balloon's
   * entry and hideAndDispose removes it.
   */
  private val beBalloons: IMutableViewableMap<Int, BeBalloon> = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Nested under the popup model host, so it ends either in hideAndDispose or when the host's
   * lifetime ends; every subscription and the content conversion in show() are bound to it.
   */
  private val lifetimeDefinition: LifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime: Lifetime = lifetimeDefinition.lifetime
  /**
   * Taken from the companion idCounter, so ids are unique across instances in the process and
   * start at 1.
   */
  private val balloonRdMapId: Int = idCounter.incrementAndGet()
  /**
   * Stays null until show() builds the model, so revalidate() does nothing before that.
   */
  private var balloonBeModel: BeBalloon? = null

  /**
   * A set, so a listener added twice is notified once; the copy-on-write storage lets the fire
   * methods iterate while listeners are being added.
   */
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()
  private var myOnClickListener: ActionListener? = null
  private var isShown = false
  private var showingContainer: ShowingContainer? = null

  /**
   * Wraps the fixed point in a static tracker; enrichContext then takes the component from the
   * point rather than from the tracker.
   */
  override fun show(target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  /**
   * A null pane throws here; the balloon is anchored at the pane's top-left corner and placed
   * above.
   */
  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // Anchors at the midpoint, for example (150, 50) for a 300×100 component.
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  /**
   * Each early return below leaves isShown false and touches neither the map nor the listeners, so
   * a later call can still show the balloon.
   */
  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    val stringKey = 115134653818627L.toInt()
    logger.trace(decryptString(-534503460 - -12199, 534503460 - 5411, stringKey))
    val clientProperty = settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON)
    // Content marked as a fake balloon is never published.
    if (clientProperty != null) {
      logger.trace(decryptString(-534503460 - -12198, -534503460 - -8502, stringKey))
      return
    }
    val flag = settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG)
    // Content carrying the notification balloon flag is skipped in the same way.
    if (flag != null) {
      logger.trace(decryptString(-534503460 - -12201, 534503460 - 21610, stringKey))
      return
    }
    // A second show() while already shown is ignored; isShown only goes back to false in
    // hideAndDispose.
    if (isShown) {
      logger.trace(decryptString(-534503460 - -12200, 534503460 - 18401, stringKey))
      return
    }
    // Rejects only a tracker whose component exists and is invisible; a null tracker or a null
    // component passes.
    if (tracker?.component?.let { !it.isVisible } == true) {
      logger.trace(decryptString(-534503460 - -12203, -534503460 - -17198, stringKey))
      return
    }
    // Listeners get beforeShown before any state changes, and only once all guards have passed.
    fireBeforeShown()
    isShown = true
    // The project comes from the data context of the tracker's component; with no component it is
    // null, which is still passed to ShowingContainer.
    val rdPopupProject = tracker?.component?.let { toolkitComponent -> DataManager.getInstance().getDataContext(toolkitComponent).getProject() }
    val container = ShowingContainer.getInstance(rdPopupProject)
    // Kept so that hideAndDispose removes the content from the same container it was added to.
    showingContainer = container
    container?.add(settings.content)
    // Conversion is bound to this balloon's lifetime, so whatever it sets up ends when
    // hideAndDispose terminates the definition.
    val beBalloon = BeBalloon(
      BeBehaviorControl(settings.content.toBeModel(TrackOptions(session, context = BeConversionContext.POPUP), lifetime)),
      settings.toBeModel())
    // Runs before the model is put into the map, so any context it sets is already on the model
    // when it is inserted.
    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon
    // A result from the model hides the balloon and passes the result on to the onClosed
    // listeners.
    beBalloon.hideWithResult.advise(lifetime) { isOk ->
      val lambdaKey = 81557603154769L.toInt()
      logger.trace { decryptString(469099530 + (-4166).toChar().code, 469099530 + (-10325).toChar().code, lambdaKey) + isOk }
      hideAndDispose(isOk)
    }
    // Fires for every add and remove of any balloon in the shared map, so the id and kind are
    // checked below.
    beBalloons.adviseAddRemove(lifetime) { add, aId, value ->
      val lambdaKey = 87641971028509L.toInt()
      logger.trace {
        decryptString(-1131658380 - -(-26863).toChar().code, 1131658380 - (-29201).toChar().code, lambdaKey) + add +
        decryptString(-1131658380 - -(-26864).toChar().code, -1131658380 - -(-23755).toChar().code, lambdaKey) + aId
      }
      // Only removal of this balloon's own entry hides it. When hideAndDispose itself removes the
      // entry, the lifetime is already terminated, and the guard in hideAndDispose would return
      // even if the handler still ran.
      if (aId == balloonRdMapId && add == AddRemove.Remove) {
        logger.trace { decryptString(-1131658380 - -(-26865).toChar().code, 1131658380 - 22400, lambdaKey) + aId }
        hideAndDispose(false)
      }
      else {
        logger.trace(decryptString(-1131658380 - -(-26866).toChar().code, -1131658380 - -(-25333).toChar().code, lambdaKey))
      }
    }
    logger.trace {
      decryptString(-534503460 - -12205, 534503460 - 7202, stringKey) + balloonRdMapId +
      decryptString(-534503460 - -12204, -534503460 - -24502, stringKey)
    }
    // Inserted only after both subscriptions exist, so a removal that follows at once is still
    // observed.
    beBalloons[balloonRdMapId] = beBalloon
    beBalloon.updateLayout.fire(Unit)

    balloonListener.balloonShown(this)
  }

  /**
   * Looked up again on each access from the application message bus.
   */
  private val balloonListener get() = ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)

  /**
   * Sets at most one context on the model; when there is no tracker, no location or no usable
   * editor id, it sets none.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) {
      return
    }
    val relativePoint = tracker.recalculateLocation(this) ?: return
    val position = BeUtil.toBePosition(preferredPosition)
    // With a static tracker the component comes from the point, because PositionTracker.Static may
    // carry no component.
    when (val tComponent = (if (tracker is PositionTracker.Static) relativePoint.originalComponent else tracker.component)) {
      is EditorComponentImpl -> {
        // A generic point context that is already editor-specific is used as is; otherwise one is
        // built from the editor below.
        val contextForRelativePoint = BeBackendContextProvider.getPointContext(session, relativePoint, null)
        if (contextForRelativePoint is BePopupPositionEditorContext) {
          beBalloon.context.set(contextForRelativePoint)
          return
        }
        val editor = tComponent.editor
        val textControlId = editor.getTextControlId() ?: return
        // When the editor has an anchor position in its user data, that visual position becomes a
        // logical line, column and leansForward anchor; otherwise only the text control and the
        // preferred position are sent.
        val context = when (val userData = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)) {
          null -> {
            BePopupPositionEditorContext(textControlId, position)
          }
          else -> {
            val logicalPosition = editor.visualToLogicalPosition(userData)
            val anchor = BeEditorAnchor(logicalPosition.line, logicalPosition.column, logicalPosition.leansForward)
            BePopupPositionEditorAnchorContext(anchor, textControlId, position)
          }
        }
        beBalloon.context.set(context)
      }
      is EditorGutterComponentEx -> {
        val editor = tComponent.editor
        // Gutter contexts are made only for EditorImpl editors that have a synchronizer with a
        // text control id.
        if (editor !is EditorImpl) return
        val synchronizer = BackendEditorHost.getSynchronizer(editor)
        val editorModelId = synchronizer?.textControlId ?: return
        // Only the logical line of the point is used, since the gutter context carries no column.
        val logicalPosition = editor.xyToLogicalPosition(relativePoint.originalPoint)
        val context = BePopupPositionEditorGutterContext(logicalPosition.line, textControlId = editorModelId, position = position)
        beBalloon.context.set(context)
      }
      else -> {
        // A null context leaves the model's context unset.
        val context = BeBackendContextProvider.getPointContext(session, relativePoint, position = position)
        if (context != null) {
          beBalloon.context.set(context)
        }
      }
    }
  }

  /**
   * Always reports a zero size, and setBounds ignores its argument.
   */
  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {}

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
    for (listener in myPopupListeners) {
      listener.onClosed(LightweightWindowEvent(this, isOk))
    }
  }

  /**
   * Closes with a result of false.
   */
  override fun hide() {
    logger.trace(decryptString(705418740 - 11789, -705418740 - -11757, 96684714200936L.toInt()))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    val stringKey = 25213041098000L.toInt()
    logger.trace(decryptString(1583063460 - 3080, 1583063460 + 8669, stringKey) + ok +
                 decryptString(1583063460 - 3079, -1583063460 - 16376, stringKey))
    hideAndDispose(ok)
  }

  /**
   * The first call does the teardown; later calls find the lifetime dead and return.
   */
  private fun hideAndDispose(isOk: Boolean) {
    val stringKey = 11637819598746L.toInt()
    logger.trace(decryptString(-1541776410 - 3294, 1541776410 + 3680, stringKey) + isOk)
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decryptString(-1541776410 - 3293, -1541776410 - -4349, stringKey))
      return
    } else {
      logger.trace(decryptString(-1541776410 - 3292, -1541776410 - 12802, stringKey))
      // Cleared before the teardown below, so wasFadedIn() is already false while the onClosed
      // listeners run.
      isShown = false
    }
    showingContainer?.remove(settings.content)
    logger.trace(decryptString(-1541776410 - 3291, -1541776410 - 22370, stringKey))
    // Ends the subscriptions made in show(), so neither the result signal nor the map removal at
    // the next steps can call back in.
    lifetimeDefinition.terminate()
    fireOnClosed(isOk)
    logger.trace(decryptString(-1541776410 - 3290, 1541776410 - 8871, stringKey) + balloonRdMapId +
                 decryptString(-1541776410 - 3289, -1541776410 - 13523, stringKey))
    beBalloons.remove(balloonRdMapId)
    // Disposer calls dispose() again, which re-enters this method and returns at the lifetime
    // check.
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {}

  /**
   * True only between a successful show() and the start of teardown.
   */
  override fun wasFadedIn(): Boolean {
    return isShown
  }

  /**
   * Also turns true if the host's lifetime ends without hideAndDispose running.
   */
  override fun wasFadedOut(): Boolean {
    return !lifetime.isAlive
  }

  override fun isDisposed(): Boolean = !lifetime.isAlive
  /**
   * Updates only the settings, which show() converts when it builds the model.
   */
  override fun setTitle(title: String?) {
    settings.title = title
  }

  override fun dispose() {
    hideAndDispose(false)
  }

  /**
   * Asks the remote side to lay out again; this has no effect before show().
   */
  override fun revalidate() {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  /**
   * The tracker argument is ignored and this behaves like revalidate().
   */
  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    myOnClickListener = onClickListener
  }

  companion object {
    // Per-string offsets picked by the first character of an encoded string
    private val decryptionShifts = intArrayOf(
      37, 246, 117, 253, 236, 222, 240, 45, 86, 125, 79, 197, 82, 1, 217, 57,
      247, 39, 216, 239, 157, 166, 198, 66, 61, 179, 6, 33, 70, 138, 110, 109,
      159, 235, 135, 116, 38, 210, 0, 248, 171, 16, 182, 8, 89, 161, 13, 36,
      215, 44, 152, 52, 114, 139, 224, 88, 170, 140, 219, 101, 129, 243, 62, 43,
      238, 94, 31, 185, 41, 98, 142, 156, 177, 250, 180, 173, 47, 111, 59, 212,
      84, 131, 92, 77, 3, 75, 211, 69, 46, 50, 169, 22, 214, 196, 85, 10,
      51, 20, 76, 154, 242, 227, 42, 7, 121, 145, 201, 91, 226, 168, 27, 104,
      254, 143, 103, 147, 26, 255, 54, 60, 113, 144, 181, 34, 95, 249, 218, 148,
      163, 120, 178, 58, 202, 124, 192, 127, 9, 155, 233, 11, 71, 232, 195, 30,
      158, 65, 213, 188, 199, 123, 203, 252, 209, 136, 141, 12, 200, 137, 126, 153,
      234, 83, 165, 2, 93, 132, 229, 162, 193, 176, 241, 115, 78, 230, 28, 49,
      231, 225, 244, 167, 24, 32, 133, 102, 107, 4, 97, 160, 99, 118, 48, 40,
      130, 150, 134, 56, 245, 64, 237, 100, 228, 220, 29, 19, 187, 189, 90, 175,
      251, 206, 80, 190, 35, 5, 15, 23, 21, 67, 122, 87, 205, 18, 221, 119,
      14, 72, 55, 191, 53, 112, 68, 105, 183, 108, 223, 207, 17, 208, 25, 194,
      81, 63, 151, 96, 149, 184, 106, 74, 146, 174, 128, 172, 186, 73, 164, 204)

    /**
     * Both tables have 31 slots; the decoded table caches the results of decryptString by slot.
     */
    private val encodedStrings: Array<String?> = arrayOfNulls(31)
    private val decodedStrings: Array<String?> = arrayOfNulls(31)

    init {
      // The second run is written starting at the first free slot returned by the first run.
      val count = unpackStrings("", 7, 124, 0)
      unpackStrings("", 28, 22, count)
    }

    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances, so balloon ids never repeat within the process.
     */
    private val idCounter = AtomicInteger()

    // Splits a packed run of masked chunks into encodedStrings; every chunk after the first is preceded by its length
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
      // Each character is XORed with the run mask combined with one of these seven values, cycling
      // by position within the chunk.
      val chunkMasks = intArrayOf(17, 6, 5, 54, 64, 7, 119)
      var count = start
      var chunkLength = firstLength
      var offset = 0
      while (true) {
        val chars = packed.substring(offset, offset + chunkLength).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor chunkMasks[i % 7])).toChar()
        }
        encodedStrings[count++] = String(chars).intern()
        offset += chunkLength
        // The char code right after a chunk gives the length of the next chunk, and the loop
        // returns the next free slot once the input is used up.
        if (offset >= packed.length) return count
        chunkLength = packed[offset].code
        offset++
      }
    }

    // Decodes the string selected by index and key once and caches the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot index is the low 16 bits of index, key and a fixed constant XORed together; the
      // same slot is reused on every later call.
      val slot = (index xor key xor 0x2882) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character picks an offset from decryptionShifts, and that offset is subtracted
      // from both running keys.
      val shift = decryptionShifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed XOR key, wrapped into 0..255; for example,
      // a low byte of 10 with an offset of 37 gives -27, which becomes 229.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // Odd positions start from the second byte of seed XOR key, and the same wrapping applies.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key is rotated right by three bits within a byte and XORed with the just-decoded
          // character, so one key value of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decodedStrings[slot] = result
      return result
    }
  }
}
