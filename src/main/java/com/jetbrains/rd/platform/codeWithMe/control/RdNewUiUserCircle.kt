/*
 * Shows one session participant as a round widget labelled with the first letter of their name,
 * with click handling, a hover tooltip, a stroke for the follow state and a microphone badge.
 * Callers supply the click and tooltip callbacks. Each update binds a user model, recolours and
 * relabels the widget and, when a project and lifetime are given, subscribes to that user's call
 * state so the badge tracks it. Each update also ends the previous update's subscriptions through
 * a nested lifetime. Bundle keys for the tooltip text come from a companion routine that unmasks
 * them and caches them on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.control

import com.intellij.ide.ui.customization.CustomizationUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.ui.ClientProperty
import com.intellij.ui.ColorUtil
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon.CWMCoolUserWidget
import com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon.CWMCoolUserWidgetStroke
import com.jetbrains.rd.platform.codeWithMe.telephony.TelephonyManager
import com.jetbrains.rd.platform.codeWithMe.toolbar.CodeWithMeUsersGroup
import com.jetbrains.rd.platform.codeWithMe.users.isMe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/**
 * The data field stays null until the first update, so clicks and hovers before that do nothing.
 */
class RdNewUiUserCircle(
  val onLeftClick: (RdUserModel, MouseEvent) -> Unit,
  val onRightClick: (RdUserModel) -> Unit,
  val getTooltip: (RdUserModel) -> String,
  private var data: RdUserModel? = null,
) : IRdUserCircle {
  override val view: CWMCoolUserWidget = CWMCoolUserWidget("").apply {
    // Sets the client property that turns off the customize popup for this component.
    ClientProperty.put(this, CustomizationUtil.DISABLE_CUSTOMIZE_POPUP_KEY, true)
  }

  /**
   * This is a child of the lifetime passed to the latest update, and it owns every telephony
   * listener that update registered.
   */
  private var lastUpdateLifetime : LifetimeDefinition? = null

  init {
    view.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // Clicks with a button other than left or right are ignored.
        val userModel = data ?: return
        if (SwingUtilities.isLeftMouseButton(e)) {
          onLeftClick(userModel, e)
        }
        else if (SwingUtilities.isRightMouseButton(e)) onRightClick(userModel)
      }

      override fun mouseEntered(e: MouseEvent) {
        data ?: return
        // The tooltip is rebuilt on every hover, so it always reflects the current user model.
        showToolTip()
      }
    })
  }

  override fun getUserModel(): RdUserModel? = data

  override fun update(userModel: RdUserModel, project: Project?, userProperties: RdUserProperties?, lifetime: Lifetime?) {
    // Ending the old lifetime first stops listeners bound to a previous user from overwriting the
    // badge of the new one. If the lifetime is null, nothing is kept and telephony is not tracked.
    lastUpdateLifetime?.terminate()
    lastUpdateLifetime = if (lifetime != null) lifetime.createNested() else null

    data = userModel
    view.background = getBackgroundColor(userModel)
    view.foreground = getForegroundColor(userModel)
    // The name must be non-empty. For example, "alice" is shown as "A".
    view.setText(userModel.name[0].uppercaseChar().toString())
    // The badge stays hidden until the telephony listeners report a state.
    view.setMicOn(null)

    view.repaint()

    // Without a project and a lifetime, the widget shows no microphone badge.
    if (project == null) return
    val lt = lastUpdateLifetime ?: return
    adviseOnTelephony(userProperties, project, lt)
  }

  private fun adviseOnTelephony(userProperties: RdUserProperties?, project: Project, lifetime: Lifetime) {
    userProperties?.telephonyProperty?.advise(lifetime) { telephonyProperties ->
      val telephonyManager = TelephonyManager.getInstance(project)
      // While the manager reports that a call can be joined, the badge stays hidden, whatever this
      // user's state is.
      if (telephonyManager.canJoinCall()) {
        view.setMicOn(null)
        return@advise
      }

      if (telephonyProperties == null) {
        view.setMicOn(null)
        return@advise
      }

      // Two listeners keep the badge consistent whichever value changes first. If joined is true
      // and the microphone is off, the badge shows off. If joined is false, the badge is hidden.
      telephonyProperties.isJoinedToCall().advise(lifetime) { isJoined ->
        if (!isJoined) {
          view.setMicOn(null)
          return@advise
        }
        view.setMicOn(telephonyProperties.isMicrophoneEnabled().valueOrNull)
      }
      telephonyProperties.isMicrophoneEnabled().advise(lifetime) { isMicEnabled ->
        val isJoined = telephonyProperties.isJoinedToCall().valueOrNull
        if (isJoined == true) view.setMicOn(isMicEnabled)
        else view.setMicOn(null)
      }
    }
  }

  /**
   * The setter maps each state to one stroke style and repaints.
   */
  override var state: Circle.CircleState = Circle.CircleState.NORMAL
    set(value) {
      field = value
      view.setStroke(
        when (value) {
          Circle.CircleState.NORMAL -> CWMCoolUserWidgetStroke.None
          Circle.CircleState.FOLLOWED -> CWMCoolUserWidgetStroke.Follow
          Circle.CircleState.FULL_SYNC -> CWMCoolUserWidgetStroke.FullSync
        }
      )
      view.repaint()
    }

  private fun showToolTip() {
    // No tooltip is set while a popup is showing.
    if (JBPopupFactory.getInstance().isPopupActive) return
    val userModel = data ?: return

    val hint = getTooltip(userModel)
    // With no hint, the tooltip is just the name. Otherwise a bundle message combines the name,
    // the tooltip foreground colour as hex, and the hint.
    val result = if (hint.isNullOrEmpty()) getName(userModel)
    else CodeWithMePlatformBundle.message(decryptString(449271515, -449252230, 5579611766822L.toInt()),
                                          getName(userModel), ColorUtil.toHex(CWMDrawingData.getToolTipForeground()), hint)
    view.toolTipText = result
  }

  private fun getName(user: RdUserModel): String {
    // Only the local user gets an extra bundle text passed as the addition. Everyone else gets
    // null.
    val methodName = when {
      user.isMe() -> CodeWithMePlatformBundle.message(decryptString(193797442, 193815649, 60825520655293L.toInt()))
      else -> null
    }

    val addedText = CodeWithMeUsersGroup.getAdditionText(user, methodName)
    return CodeWithMeUsersGroup.getNameWithInfo(user, addedText, false)
  }

  private companion object {
    // Substitution table that derives the per-string key from the first encrypted char
    private val SEED_TABLE = intArrayOf(
      199, 134, 236, 51, 27, 83, 164, 234, 192, 159,
      163, 247, 157, 123, 73, 69, 235, 250, 104, 108,
      237, 179, 94, 54, 111, 40, 255, 93, 207, 249,
      21, 58, 209, 206, 15, 29, 193, 12, 107, 170,
      75, 132, 188, 253, 35, 212, 175, 98, 118, 137,
      106, 139, 28, 221, 216, 14, 4, 105, 84, 23,
      158, 128, 87, 251, 10, 182, 141, 95, 55, 155,
      195, 63, 254, 167, 144, 8, 147, 210, 150, 92,
      38, 228, 82, 204, 245, 231, 114, 200, 24, 49,
      26, 3, 224, 176, 219, 181, 20, 110, 100, 0,
      211, 168, 239, 43, 172, 79, 149, 154, 53, 88,
      39, 203, 185, 180, 153, 76, 32, 190, 196, 140,
      113, 61, 34, 244, 187, 148, 18, 6, 133, 189,
      151, 7, 30, 230, 227, 31, 208, 74, 112, 102,
      240, 36, 161, 25, 146, 64, 205, 194, 68, 241,
      246, 1, 52, 22, 223, 225, 78, 252, 89, 60,
      41, 201, 226, 56, 122, 81, 125, 46, 66, 202,
      213, 160, 218, 124, 48, 120, 178, 99, 70, 33,
      138, 16, 248, 115, 91, 142, 233, 197, 222, 37,
      129, 50, 184, 109, 238, 103, 71, 174, 232, 117,
      47, 45, 44, 143, 229, 116, 242, 17, 9, 127,
      171, 19, 62, 77, 220, 169, 2, 183, 214, 162,
      215, 130, 119, 121, 59, 101, 96, 11, 145, 186,
      243, 126, 156, 85, 136, 191, 152, 166, 135, 65,
      57, 72, 86, 97, 42, 131, 5, 217, 177, 13,
      67, 80, 173, 198, 90, 165,
    )

    /**
     * There are eight masked entries, and the second array caches the unmasked result at the same
     * index.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Two length-prefixed chunks, each XOR-masked with its own key
      val strings = arrayOfNulls<String>(8)
      var count = 0
      // Each triple holds a chunk, the length of its first piece, and the chunk's key.
      for ((chunk, firstLength, key) in listOf(Triple("", 11, 62), Triple("", 10, 34))) {
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = chunk.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            // The per-position mask repeats every 7 chars and is XORed with the chunk key.
            val mask = when (i % 7) {
              0 -> 22
              1 -> 96
              2 -> 111
              3 -> 33
              4 -> 35
              5 -> 15
              else -> 25
            }
            chars[i] = (chars[i].code xor (key xor mask)).toChar()
          }
          strings[count++] = String(chars).intern()
          pos += length
          // Reaching the end of the chunk ends it. Otherwise the char after a piece gives the
          // length of the next piece.
          if (pos >= chunk.length) break
          length = chunk[pos].code
          pos++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(8)
    }

    // Decrypts and caches the string selected by the call-site keys
    private fun decryptString(indexSeed: Int, keySeed: Int, callSiteKey: Int): String {
      // Only the low 16 bits are kept. Each call site's values must give an index from 0 to 7.
      val index = (indexSeed xor callSiteKey xor 0x56f8) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The first char's low byte, looked up in the table, gives a seed that is subtracted from
        // both keys.
        val seed = SEED_TABLE[chars[0].code and 0xff]
        val mixed = keySeed xor callSiteKey
        // The even key comes from the low byte of the mixed value and the odd key from its second
        // byte. Each is wrapped into 0 to 255 after subtracting the seed.
        var evenKey = (mixed and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits and is XORed with the unmasked char, so
            // chars must be processed in order. For example, key 0x01 rotates to 0x20.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Interning and caching mean later calls with the same index skip the work.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
