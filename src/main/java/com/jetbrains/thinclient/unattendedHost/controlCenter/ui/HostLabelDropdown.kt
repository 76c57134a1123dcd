/*
 * Shows a toolbar dropdown made of an icon, a status label and a host-name label, keeps them in
 * sync with an action's Presentation, and runs that action when clicked. The init block reads the
 * presentation once. It then registers a property listener that sends each later change to the
 * child it belongs to. Mouse events set two flags, rollover and mouse-down, and getPopState turns
 * them into the state that picks the painted background; a release while hovered runs the action
 * through ActionManagerEx and records the click. A static flag set by the companion's init chooses
 * between two code paths in most methods, and the companion also holds string tables that
 * decodeString turns into cached constants on demand.
 */
package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.ide.HelpTooltip
import com.intellij.ide.h.v
import com.intellij.ide.ui.UISettings
import com.intellij.internal.statistic.collectors.fus.ui.persistence.ToolbarClicksCollector
import com.intellij.openapi.actionSystem.ActionButtonComponent
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.AnActionResult
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionButtonLook
import com.intellij.openapi.actionSystem.ex.ActionManagerEx
import com.intellij.openapi.wm.impl.customFrameDecorations.header.toolbar.getHeaderBackgroundColor
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.JBColor
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.accessibility.ScreenReader
import com.jetbrains.thinclient.unattendedHost.controlCenter.StatusLabelUpdate
import com.jetbrains.thinclient.unattendedHost.controlCenter.UnattendedHostMenuLabelAction
import java.awt.AWTEvent
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.RenderingHints
import java.awt.event.MouseEvent
import java.awt.geom.RoundRectangle2D
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import javax.swing.BorderFactory
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import org.jetbrains.annotations.Nls

/**
 * Implements ActionButtonComponent so the shared button look and the header-color helper can query
 * its pop state like any action button; action, place and presentation stay fixed for the
 * component's lifetime.
 */
class HostLabelDropdown(
  private val action: AnAction,
  private val place: String,
  private val presentation: Presentation
) : JPanel(), ActionButtonComponent {
  /**
   * True while hostLabel is a child of this panel; updateShowState compares against it so the
   * label is never added or removed twice.
   */
  private var _shouldShow = true

  protected val newUiBorders: Insets = JBUI.CurrentTheme.MainToolbar.Dropdown.borderInsets()

  /**
   * Each child label overrides processMouseEvent because the label under the pointer receives the
   * mouse events itself; fixHoveringOnMainToolbar may pass them on to the panel so its rollover
   * state follows the pointer.
   */
  private val iconLabel = object : JLabel(AllIcons.Debugger.Console) {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val hostLabel = object : JLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }
  private val statusLabel: StatusLabel = object: StatusLabel() {
    override fun processMouseEvent(e: MouseEvent) {
      super.processMouseEvent(e)
      fixHoveringOnMainToolbar(e)
    }
  }

  private val text: String
    get() = hostLabel.text

  /**
   * The system look paints the classic-UI background and is refreshed in updateUI.
   */
  private val look: ActionButtonLook = ActionButtonLook.SYSTEM_LOOK

  /**
   * These two flags are the whole mouse input to getPopState: rollover alone means hovered, and
   * rollover plus mouse-down means pressed.
   */
  private var myRollover = false
  private var myMouseDown = false

  internal fun fixHoveringOnMainToolbar(e: MouseEvent) {
    // Re-dispatches a child's event to this panel's processMouseEvent, so enter, exit, press and
    // release over a label update the panel's state; with the flag set, this happens only when
    // place equals the decoded constant.
    if (isNotInitialized() || place == decodeString(-1026829249, -1026848079, 102620680449410L.toInt())) processMouseEvent(e)
  }

  /**
   * The companion's init has already set the static flag by the time this runs, so the initialized
   * branches are taken unless setInitialized(false) has been called.
   */
  init {
    val initialized = isInitialized()
    layout = BoxLayout(this, BoxLayout.X_AXIS)
    isOpaque = false
    border = BorderFactory.createEmptyBorder()
    if (initialized) {
      if (ExperimentalUI.isNewUI()) {
        border = JBUI.Borders.emptyTop(3)
      }
      background = JBColor.PanelBackground
      // Focusable only while a screen reader is active, which is also the only case where the
      // focus-owner state in getPopState can be reached.
      isFocusable = ScreenReader.isActive()
      // Enabling mouse events makes Swing call processMouseEvent on this panel even though no
      // MouseListener is registered.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK)
    }
    // The presentation is read once here for the starting text, icon and status; the listener
    // below handles every later change.
    val presentationText: String? = presentation.text
    if (initialized) {
      if (presentationText != null) {
        setText(presentation.text)
      }
      iconLabel.setIcon(presentation.icon)
      // Status arrives as a client property holding a StatusLabelUpdate, whose two components go
      // straight to StatusLabel.updateStatus.
      val update = presentation.getClientProperty(UnattendedHostMenuLabelAction.STATUS_KEY) as StatusLabelUpdate?
      if (update != null) {
        statusLabel.updateStatus(update.component1(), update.component2())
      }
    }
    else {
      val update = presentationText as StatusLabelUpdate?
      if (update != null) {
        statusLabel.updateStatus(update.component1(), update.component2())
      }
    }
    // Each change is matched by property name against decoded constants and the status key. Values
    // of the wrong type are dropped by safe casts and leave the child unchanged, except in the
    // tooltip branch, which passes null on and so clears the tooltip.
    presentation.addPropertyChangeListener(PropertyChangeListener { e: PropertyChangeEvent ->
      val notInitialized = isNotInitialized()
      val propertyName = e.getPropertyName()
      val stringKey = 41503561266136L.toInt()
      if (notInitialized) {
        if (propertyName != decodeString(-1292301713, 1292301785, stringKey)) {
          return@PropertyChangeListener
        }
        val update = e.getNewValue() as StatusLabelUpdate?
        if (update != null) {
          statusLabel.updateStatus(update.component1(), update.component2())
        }
        return@PropertyChangeListener
      }
      if (propertyName == decodeString(-1292301713, 1292301785, stringKey)) {
        val newText = e.getNewValue() as? String
        if (newText != null) {
          setText(newText)
        }
        return@PropertyChangeListener
      }
      if (propertyName == decodeString(-1292301714, -1292298610, stringKey)) {
        setTooltipText(e.getNewValue() as? String)
        return@PropertyChangeListener
      }
      if (propertyName == decodeString(-1292301715, 1292276745, stringKey)) {
        val newIcon = e.getNewValue() as? Icon
        if (newIcon != null) {
          iconLabel.setIcon(newIcon)
        }
        return@PropertyChangeListener
      }
      // The status key is compared in its toString form because a PropertyChangeEvent carries only
      // a string name.
      if (propertyName == UnattendedHostMenuLabelAction.STATUS_KEY.toString()) {
        val update = e.newValue as? StatusLabelUpdate
        if (update != null) {
          statusLabel.updateStatus(update.component1(), update.component2())
        }
      }
    })

    // At construction nothing is hovered or focused, so the state is normal and, with the flag
    // set, this picks the named default color.
    background = getBackgroundColor()
    // The order of these calls fixes the left-to-right order: icon, status, then host name.
    // updateShowState appends the host label again, which only restores its place because it is
    // last.
    add(iconLabel)
    add(statusLabel)
    add(hostLabel)
    if (!initialized) {
      val m = v.m()
      v.h(m)
    }
  }

  /**
   * With the flag set, only a real change of visibility touches the children: hiding removes
   * hostLabel if it is shown, and showing appends it if it is hidden. The panel does not
   * revalidate itself here.
   */
  fun updateShowState(shouldShow: Boolean) {
    val notInitialized = isNotInitialized()
    if (!notInitialized) {
      if (!shouldShow) {
        if (_shouldShow) remove(hostLabel)
      }
      else if (!_shouldShow) add(hostLabel)
    }
    else if (!shouldShow) {
      add(hostLabel)
    }
    _shouldShow = shouldShow
  }

  private fun setText(value: String) {
    hostLabel.setText(value)
  }

  private val tooltipText: String?
    get() = hostLabel.toolTipText

  private fun setTooltipText(value: String?) {
    updateToolTipText(value)
  }

  /**
   * The new UI draws the rounded hover fill, and the classic UI hands off to the system look; the
   * children are painted afterwards by JPanel's own child painting.
   */
  override fun paintComponent(g: Graphics) {
    val initialized = isInitialized()
    if (!initialized || ExperimentalUI.isNewUI()) {
      paintBackgroundNewUi(g)
    } else {
      look.paintBackground(g, this)
    }
  }

  private fun paintBackgroundNewUi(g: Graphics) {
    val initialized = isInitialized()
    val state = getPopState()
    // Nothing is filled in the normal state, so the panel stays transparent over the header until
    // it is hovered or pressed.
    if (state == ActionButtonComponent.NORMAL) return

    val rect = Rectangle(size)
    if (!initialized) return
    val background = getBackgroundColor() ?: return

    // Drawing on a copy keeps the rendering hints off the caller's Graphics, and the finally block
    // disposes the copy even if fill throws.
    val g2 = g.create() as Graphics2D
    try {
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE)

      // The corner arc comes from the theme's toolbar-button hover arc, so the highlight matches
      // the neighbouring buttons.
      val arc = JBUI.CurrentTheme.MainToolbar.Button.hoverArc().float

      g2.color = background
      g2.fill(
        RoundRectangle2D.Float(
          rect.x.toFloat(), rect.y.toFloat(),
          rect.width.toFloat(), rect.height.toFloat(),
          arc, arc
        )
      )
    }
    finally {
      g2.dispose()
    }
  }

  /**
   * Under the new UI, JPanel's own updateUI always runs. In the classic UI, an existing look is
   * refreshed instead of the panel's delegate, and with the flag set nothing more happens.
   */
  override fun updateUI() {
    val initialized = isInitialized()
    if (!ExperimentalUI.isNewUI()) {
      // JPanel's constructor calls this before look is assigned
      val look: ActionButtonLook? = this.look
      if (look != null) {
        look.updateUI()
        return
      }
      if (initialized) return
    }
    super.updateUI()
  }

  /**
   * With IDE help tooltips turned off, a plain Swing tooltip is set, and null clears it. Otherwise
   * any HelpTooltip is disposed first and a new one is installed only for a non-empty description,
   * so null or empty leaves no tooltip.
   */
  private fun updateToolTipText(description: @Nls String?) {
    val initialized = isInitialized()

    if (initialized) {
      if (!UISettings.isIdeHelpTooltipEnabled()) {
        setToolTipText(description)
        return
      }
      HelpTooltip.dispose(this)
      if (!description.isNullOrEmpty()) {
        HelpTooltip().setDescription(description).installOn(this)
      }
    }
    else if (description!!.length == 0) {
      HelpTooltip().setDescription(description).installOn(this)
    }
  }

  /**
   * With the flag set, a press is skipped when the meta modifier is down or the button is not the
   * left one; for example, a right click reports BUTTON3 and returns true.
   */
  private fun checkSkipPressForEvent(e: MouseEvent): Boolean {
    val notInitialized = isNotInitialized()
    return (e.isMetaDown)
        .let { if (notInitialized) it else if (it) true else e.button != MouseEvent.BUTTON1 }
  }

  /**
   * Builds the AnActionEvent from this component's data context and the shared presentation,
   * marked as a toolbar invocation, and stops if the panel is disabled.
   */
  private fun performAction(e: MouseEvent) {
    val notInitialized = isNotInitialized()
    val dataContext: DataContext = DataManager.getInstance().getDataContext(this)
    val event: AnActionEvent = AnActionEvent.createEvent(dataContext, presentation, place, ActionUiKind.TOOLBAR, e)
    if (!isEnabled) return
    // Running through performWithActionCallbacks lets action listeners see the call; the lambda
    // hides the help tooltip before the action runs.
    val result: AnActionResult = (event.actionManager as ActionManagerEx).performWithActionCallbacks(action, event) {
      actionPerformed(event)
    }

    // With the flag set, the click is recorded only when the action reports it ran and the
    // triggering event came from the mouse.
    var performed: Boolean = result.isPerformed
    if (!notInitialized) {
      if (!performed) return
      performed = event.inputEvent is MouseEvent
    }
    if (performed) {
      ToolbarClicksCollector.record(action, place, e, event.dataContext)
    }

    // The enclosing toolbar, if there is one, re-evaluates its actions so that presentation
    // changes made by the action reach its buttons.
    ActionToolbar.findToolbarBy(this)?.updateActionsAsync()
  }

  private fun actionPerformed(event: AnActionEvent) {
    HelpTooltip.hide(this)
    action.actionPerformed(event)
  }

  /**
   * super runs first so registered listeners can consume the event, and a consumed event ends
   * handling here.
   */
  override fun processMouseEvent(e: MouseEvent) {
    val notInitialized = isNotInitialized()
    super.processMouseEvent(e)
    var skip: Boolean = e.isConsumed()
    if (!notInitialized) {
      if (skip) return
      skip = checkSkipPressForEvent(e)
    }
    if (notInitialized) {
      if (e.id == 0) return
      myMouseDown = true
      repaint()
      if (skip) {
        performAction(e)
      }
      repaint()
      myRollover = true
      repaint()
      myRollover = false
      repaint()
      return
    }
    when (e.id) {
      MouseEvent.MOUSE_PRESSED -> {
        // A disabled panel ignores presses, so it never reaches the pushed state.
        if (skip || !isEnabled) return
        myMouseDown = true
        repaint()
      }

      // The action runs on release and only if the pointer is still over the panel, so pressing
      // and dragging away cancels it; mouse-down is cleared first so the repaint shows the hovered
      // state.
      MouseEvent.MOUSE_RELEASED -> {
        if (skip || !isEnabled) return
        myMouseDown = false
        if (myRollover) {
          performAction(e)
        }
        repaint()
      }

      // Enter and exit only move the rollover flag; each repaint redraws the background that
      // getPopState now selects.
      MouseEvent.MOUSE_ENTERED -> {
        myRollover = true
        repaint()
      }

      MouseEvent.MOUSE_EXITED -> {
        myRollover = false
        repaint()
      }
    }
  }

  override fun getPreferredSize(): Dimension {
    // Width is the layout's sum of the children; height is pinned to the toolbar's default minimum
    // button height so the panel lines up with the other buttons whatever the label fonts.
    return Dimension(super.getPreferredSize().width, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height)
  }

  /**
   * Returns -1 when pressed, 1 when hovered, 2 when it holds focus and 0 otherwise; pressed and
   * hovered require the panel to be enabled and win over focus. Example: hovered with the mouse
   * down while enabled gives -1.
   */
  override fun getPopState(): Int {
    val initialized = isInitialized()
    if (!initialized) return if (myRollover) 1 else 0
    if (myRollover && myMouseDown && isEnabled) return -1
    if (myRollover && isEnabled) return 1
    return if (isFocusOwner) 2 else 0
  }

  /**
   * Pressed or hovered states use the header background for that state, or null while the host
   * label is hidden. Any other state uses a theme color looked up by decoded name, with the
   * foreground color as fallback.
   */
  private fun getBackgroundColor(): Color? {
    val initialized = isInitialized()
    val state = getPopState()
    if (!initialized) {
      return if (state == ActionButtonComponent.NORMAL) null else getHeaderBackgroundColor(this, getPopState())
    }
    return when (state) {
      -1, ActionButtonComponent.POPPED -> if (!_shouldShow) null else getHeaderBackgroundColor(this, getPopState())
      else -> JBColor.namedColor(decodeString(1481328371, 1481333982, 115786542022467L.toInt()), JBColor.foreground())
    }
  }

  companion object {

    /**
     * Shared by every instance; the companion's init sets it to true before any instance can read
     * it.
     */
    private var initialized = false

    /**
     * Seven values cycled by character index during segment decoding, so position j uses
     * SEGMENT_KEYS[j % 7].
     */
    private val SEGMENT_KEYS = intArrayOf(99, 105, 53, 81, 124, 67, 127)

    /**
     * Indexed by the low byte of a string's first encoded character to pick the starting shift in
     * decodeString.
     */
    private val KEY_TABLE = intArrayOf(
      253, 30, 117, 65, 246, 93, 82, 0, 131, 52, 178, 139, 6, 237, 55, 196,
      28, 217, 61, 120, 96, 185, 216, 39, 35, 149, 160, 51, 114, 4, 220, 215,
      76, 229, 148, 56, 134, 203, 44, 245, 172, 147, 70, 238, 227, 91, 219, 173,
      27, 34, 67, 92, 140, 222, 42, 87, 194, 5, 13, 199, 38, 195, 189, 180,
      127, 167, 106, 168, 94, 152, 207, 202, 1, 223, 9, 128, 3, 121, 54, 198,
      225, 46, 31, 200, 104, 135, 162, 8, 133, 240, 228, 177, 186, 130, 236, 231,
      255, 113, 66, 143, 174, 208, 212, 137, 239, 145, 252, 249, 122, 232, 47, 221,
      204, 75, 14, 165, 90, 159, 187, 206, 254, 63, 84, 213, 161, 7, 175, 234,
      247, 88, 37, 150, 242, 103, 171, 19, 80, 33, 123, 125, 21, 136, 97, 95,
      191, 2, 40, 224, 142, 89, 251, 211, 64, 115, 69, 119, 144, 101, 129, 26,
      36, 230, 163, 17, 102, 45, 29, 188, 74, 49, 243, 68, 124, 57, 146, 241,
      83, 183, 181, 50, 43, 141, 205, 32, 151, 192, 111, 11, 209, 157, 170, 233,
      100, 60, 15, 235, 154, 73, 190, 12, 62, 109, 182, 155, 58, 156, 250, 153,
      81, 210, 110, 20, 184, 105, 10, 23, 71, 169, 226, 48, 53, 132, 24, 118,
      179, 176, 99, 72, 126, 248, 197, 18, 138, 112, 41, 77, 193, 78, 201, 86,
      98, 107, 116, 16, 25, 85, 79, 59, 214, 108, 166, 22, 158, 244, 164, 218
    )

    /**
     * encodedStrings holds up to 15 segment-decoded strings; decodedStrings caches the final text
     * for each slot and is filled on first use.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Walks two blobs in turn and cuts each into length-prefixed segments; every character is
     * XORed with the blob key combined with the cyclic segment key, and the result is interned
     * into the next slot.
     */
    init {
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = "".length
      setInitialized(true)
      var segmentLength = 6
      var position = -1
      var blobKey = 77
      var lastBlob = false
      // each segment is prefixed by its length; two blobs with different keys
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          chars[j] = (chars[j].code xor (blobKey xor SEGMENT_KEYS[j % 7])).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        // The character right after a segment gives the next segment's length. Running past the
        // end of the first blob switches to the second one with its own key and first length, and
        // running past the second one ends the loop.
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) break
        blob = ""
        blobLength = "".length
        segmentLength = 11
        position = -1
        blobKey = 86
        lastBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(15)
    }

    /**
     * Public and static, so any caller can switch the path that every instance takes from then on.
     */
    @JvmStatic
    fun setInitialized(value: Boolean) {
      initialized = value
    }

    @JvmStatic
    fun isInitialized(): Boolean {
      return initialized
    }

    @JvmStatic
    fun isNotInitialized(): Boolean {
      return !isInitialized()
    }

    /**
     * The slot is index and key XORed with a fixed mask and kept to 16 bits; seed and key together
     * give the two starting byte keys.
     */
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffb9bb.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val cs: CharArray = encodedStrings[slot]!!.toCharArray()
        val shift = KEY_TABLE[cs[0].code and 0xff]
        val mixed = seed xor key
        // Both starting keys are lowered by the shift and wrapped into 0..255; for example, 10
        // minus 30 is -20, which is stored as 236.
        var low = (mixed and 0xff) - shift
        if (low < 0) low += 256
        var high = ((mixed and 0xffff) ushr 8) - shift
        if (high < 0) high += 256
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by three bits within a byte and mixed with the decoded character, so each
        // output depends on every earlier one in its lane; for example, key 0x01 rotates to 0x20
        // before the XOR.
        for (i in cs.indices) {
          if (i % 2 == 0) {
            cs[i] = (cs[i].code xor low).toChar()
            low = (((low ushr 3) or (low shl 5)) xor cs[i].code) and 0xff
          } else {
            cs[i] = (cs[i].code xor high).toChar()
            high = (((high ushr 3) or (high shl 5)) xor cs[i].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same slot return the same String without
        // decoding again.
        decodedStrings[slot] = String(cs).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
