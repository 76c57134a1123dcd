/*
 * Puts a warning banner in the header of tool windows whose backend mode is unsupported while the
 * project has followers, and takes it down once no followers remain. The constructor subscribes to
 * tool-window-shown events, to changes in the followers list and to the session being disabled.
 * Every path ends in addNotification or removeNotification, which only touch tool windows whose
 * content exists and whose decorator is an InternalDecoratorImpl. A shared BooleanRef remembers
 * whether banners were last added, and a Boolean client property under KEY marks a banner the user
 * closed. Banner texts and the key name are kept encoded in the companion and decoded on demand.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.ex.ToolWindowManagerListener
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ClientProperty
import com.intellij.ui.EditorNotificationPanel
import com.intellij.util.ui.JBUI
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.whenFalse
import com.jetbrains.rdserver.CodeWithMePluginBundle
import kotlin.jvm.internal.Ref

/**
 * Shows a notification banner on tool windows that are unsupported on the backend while the session has followers.
 */
class BackendToolwindowUnsupportedNotificationTracker(val project: Project) {
  init {
    val connection = project.messageBus.connect()
    // The !! makes construction throw if the project has no session for the local client id.
    val projectSession = ClientSessionsManager.getProjectSession(project, ClientId.localId)!!
    connection.subscribe(ToolWindowManagerListener.TOPIC, object : ToolWindowManagerListener {
      override fun toolWindowShown(toolWindow: ToolWindow) {
        // Windows shown with no followers get no banner; when followers appear later,
        // FollowersListener adds banners to every window.
        if (!hasFollowers()) return
        val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(toolWindow.id, projectSession)
        if (backendToolWindowMode.isUnsupported) {
          addNotification(toolWindow)
        }
      }
    })

    // Starts false and is changed only by FollowersListener, so each sweep runs once per switch
    // between having and not having followers.
    val isShown = Ref.BooleanRef()
    UserManager.getInstance(project).followers.advise(project.lifetime, FollowersListener(isShown, projectSession))
    // Runs SessionEnabledListener each time sessionEnabled turns false.
    UserManager.getInstance(project).sessionEnabled.whenFalse(project.lifetime, SessionEnabledListener())
  }

  /**
   * Reads the current followers list and ignores the event's details. For example, the first
   * follower joining adds banners, a second joining returns early, and the last one leaving
   * removes them.
   */
  private inner class FollowersListener(private val isShown: Ref.BooleanRef,
                                        private val session: ClientProjectSession) : (IViewableList.Event<RdUserModel>) -> Unit {
    override operator fun invoke(it: IViewableList.Event<RdUserModel>) {
      if (!hasFollowers()) {
        if (!isShown.element) return
        isShown.element = false
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
          // Only a header that is a MyNotification is cleared, so other header components stay.
          removeNotification(toolWindow)
        }
      }
      else {
        if (isShown.element) return
        isShown.element = true
        val toolWindowManager = ToolWindowManager.getInstance(project)
        toolWindowManager.toolWindowIds.forEach { id ->
          val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
          // Uses the session captured at construction, not the window's own client.
          val backendToolWindowMode = BackendToolWindowModeProvider.getBackendToolWindowMode(id, session)
          if (backendToolWindowMode.isUnsupported) {
            addNotification(toolWindow)
          }
        }
      }
    }
  }

  private inner class SessionEnabledListener : (Lifetime) -> Unit {
    override operator fun invoke(lifetime: Lifetime) {
      //forget dismissed notifications when the session is disabled
      val toolWindowManager = ToolWindowManager.getInstance(project)
      toolWindowManager.toolWindowIds.forEach { id ->
        val toolWindow = toolWindowManager.getToolWindow(id) ?: return@forEach
        // Same filters as addNotification, so only decorators that could carry the dismissal flag
        // are visited; banners already shown stay in place.
        if (toolWindow.contentManagerIfCreated == null) return@forEach
        val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return@forEach
        ClientProperty.remove(decorator, KEY)
      }
    }
  }

  /**
   * Queries the live list on each call, so the answer is never cached.
   */
  private fun hasFollowers(): Boolean {
    return UserManager.getInstance(project).followers.isNotEmpty()
  }

  private fun addNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    // A banner the user closed stays hidden until SessionEnabledListener clears the flag.
    if (ClientProperty.get(decorator, KEY) == true) return

    // An existing header is never replaced, and repeated calls do nothing because the header is
    // non-null after the first.
    if (decorator.headerComponent == null) {
      val notificationComponent = MyNotification().apply {
        text = CodeWithMePluginBundle.message(decryptString(-513039874, -513034040, -513028557))
        toolTipText = CodeWithMePluginBundle.message(decryptString(-513039873, 513035658, -513028557))
      }
      notificationComponent.setCloseAction {
        // If the header has been replaced meanwhile, closing sets no flag and leaves the new
        // header alone.
        if (decorator.headerComponent !is MyNotification) return@setCloseAction
        ClientProperty.put(decorator, KEY, true)
        decorator.headerComponent = null
      }
      decorator.headerComponent = notificationComponent
    }
  }

  /**
   * The dismissal flag is left untouched, so a closed banner stays hidden when followers return.
   */
  private fun removeNotification(toolWindow: ToolWindow) {
    if (toolWindow.contentManagerIfCreated == null) return
    val decorator = (toolWindow as? ToolWindowEx)?.decorator as? InternalDecoratorImpl ?: return
    if (decorator.headerComponent is MyNotification) {
      decorator.headerComponent = null
    }
  }

  companion object {
    /**
     * Combined with the per-call key and cycled by character position in unpack.
     */
    private val CHUNK_MASK = intArrayOf(123, 93, 57, 64, 5, 110, 8)

    /**
     * Indexed by the low byte of a stored string's first char to get the offset subtracted from
     * both decoding keys.
     */
    private val SUBSTITUTION = intArrayOf(
      30, 136, 254, 50, 155, 69, 89, 201, 94, 217, 19, 72, 93, 205, 125, 73,
      157, 149, 18, 220, 29, 118, 208, 176, 91, 108, 110, 231, 253, 113, 77, 180,
      106, 16, 236, 4, 38, 126, 85, 175, 21, 51, 117, 10, 98, 96, 90, 207,
      241, 37, 131, 182, 153, 156, 14, 138, 134, 165, 116, 3, 178, 20, 61, 99,
      1, 226, 229, 54, 237, 33, 122, 162, 151, 204, 140, 40, 12, 31, 36, 212,
      56, 169, 60, 216, 189, 52, 238, 219, 154, 74, 84, 32, 206, 119, 133, 245,
      49, 7, 95, 66, 218, 152, 103, 166, 223, 230, 53, 132, 111, 186, 187, 120,
      191, 181, 198, 143, 243, 159, 247, 17, 44, 92, 139, 105, 67, 34, 55, 246,
      234, 135, 168, 81, 59, 5, 193, 26, 115, 13, 23, 252, 41, 141, 146, 76,
      48, 210, 25, 112, 183, 255, 184, 215, 129, 97, 57, 232, 228, 251, 28, 174,
      224, 177, 65, 173, 62, 160, 78, 0, 227, 39, 42, 43, 101, 63, 79, 6,
      147, 150, 225, 27, 170, 47, 123, 124, 109, 163, 197, 239, 222, 83, 194, 172,
      179, 128, 167, 24, 8, 214, 87, 196, 235, 104, 250, 249, 75, 107, 71, 22,
      190, 100, 221, 68, 80, 2, 46, 240, 213, 64, 35, 158, 185, 70, 11, 188,
      130, 195, 242, 15, 202, 199, 121, 211, 137, 114, 209, 203, 45, 145, 233, 86,
      58, 244, 127, 161, 142, 164, 9, 88, 148, 248, 192, 102, 200, 82, 144, 171
    )

    /**
     * Must be initialised before KEY, whose initialiser calls decryptString; companion properties
     * initialise in declaration order.
     */
    private val encryptedStrings = unpackStrings()
    /**
     * Cache slots parallel to encryptedStrings, filled by decryptString.
     */
    private val decryptedStrings = arrayOfNulls<String>(7)

    val KEY: Key<Boolean> = Key.create(decryptString(-1689705713, 1689692881, -1689695035))

    // Splits the packed tables into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      // The first chunk's length is given; after that, each chunk is preceded by one char whose
      // code is its length. Results go into strings at the shared count.
      fun unpack(packed: String, firstLength: Int, key: Int) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = packed.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % CHUNK_MASK.size])).toChar()
          }
          strings[count++] = String(chars).intern()
          start += length
          if (start >= packed.length) return
          length = packed[start].code
          start++
        }
      }
      unpack("", 7, 91)
      unpack("", 30, 121)
      return strings
    }

    // Decodes a stored string on first use and caches the result.
    private fun decryptString(indexKey: Int, shiftKey: Int, seed: Int): String {
      // Only the low 16 bits are kept, and the result must be a valid slot in the seven-entry
      // arrays or the lookup throws.
      val index = (indexKey xor seed xor 0x6fcf) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = SUBSTITUTION[chars[0].code and 0xff]
      // The low byte of mixed seeds even positions and the next byte seeds odd positions, each
      // lowered by offset.
      val mixed = shiftKey xor seed
      var evenKey = (mixed and 0xff) - offset
      // Wraps into 0..255; for example, a low byte of 10 with offset 30 gives -20, then 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each key depends on
          // the previous char of the same parity; a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls that resolve to the same index return this cached string.
      decryptedStrings[index] = result
      return result
    }
  }

  /**
   * A separate type lets removeNotification and the close action tell this banner apart from any
   * other header component.
   */
  private class MyNotification : EditorNotificationPanel(JBUI.CurrentTheme.Validator.warningBackgroundColor())
}
