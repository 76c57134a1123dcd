/*
 * Intercepts the IDE action update pipeline on a thin-client frontend. When
 * FrontendActionUpdateInterceptor reports that the new update mode is on, every override hands the
 * call to that interceptor. Otherwise the class decides per group whether a fast update is
 * allowed. It also decides whether a group is expanded locally, expanded by the session's
 * FrontendAsyncActionHost by action id, or expanded locally and then held until the host's pending
 * requests for the children have been awaited. An ActionGroupExpansionStrategy is shared with the
 * registration Listener through the application-service singleton. Constant strings are held in
 * EncodedStrings tables and decoded lazily.
 */
package com.jetbrains.thinclient.actions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionGroupWrapper
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ide.model.ActionBaseModel
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.platform.util.getFrontendAppSession
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import com.jetbrains.rdclient.actions.base.FrontendActionUpdateInterceptor
import com.jetbrains.rdclient.actions.cwm.FrontendActionRegistrationListener
import com.jetbrains.rdclient.actions.cwm.FrontendAsyncActionHost
import com.jetbrains.thinclient.editors.gutter.TextAnnotationPopupExpansionInterceptor

class ThinClientActionUpdaterInterceptor : ActionUpdaterInterceptor {
  /**
   * Reaches the strategy through instance, so it works only when the application's
   * ActionUpdaterInterceptor service is this class. A registration batch reaches the strategy only
   * if at least one model in it is an ActionBaseModel; other batches are ignored.
   */
  class Listener : FrontendActionRegistrationListener {
    override fun afterActionRegistration(models: List<ActionRegistrationModel>) {
      if (models.any { it is ActionBaseModel }) {
        instance.strategy.afterActionRegistration()
      }
    }
  }

  /**
   * Holds the class's encoded string constants and decodes each one on first use.
   */
  private class EncodedStrings(
    count: Int,
    firstBlob: String,
    firstChunk: Int,
    firstKey: Int,
    secondBlob: String,
    secondChunk: Int,
    secondKey: Int,
    charKeys: IntArray,
    private val indexMask: Int,
    private val keyTable: IntArray
  ) {
    /**
     * Both arrays are sized by count and indexed by the same slot: encoded is filled once by init,
     * and decoded caches each result from decode.
     */
    private val encoded: Array<String?> = arrayOfNulls(count)
    private val decoded: Array<String?> = arrayOfNulls(count)

    /**
     * Splits two blobs into length-prefixed chunks and XORs each character with blobKey xor
     * charKeys[i % 7]. The position++ at the loop top skips the length character that follows each
     * chunk. For example, with chunk 5 the first chunk is characters 0..4, its successor's length
     * is read at index 5, and that chunk starts at index 6.
     */
    init {
      var count = 0
      var blob = firstBlob
      var chunk = firstChunk
      var blobKey = firstKey
      var position = -1
      var inSecondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + chunk).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (blobKey xor charKeys[i % 7])).toChar()
          i++
        } while (i < chars.size)
        // The number of chunks produced across both blobs must not exceed count, or this store
        // overflows the array.
        encoded[count++] = String(chars).intern()
        position += chunk
        if (position < blob.length) {
          // the next chunk length is stored in the blob itself
          chunk = blob[position].code
          continue
        }
        // Ends after the second blob is used up; the first blob's end switches the loop over to
        // the second blob and its own chunk length and key.
        if (inSecondBlob) break
        blob = secondBlob
        chunk = secondChunk
        blobKey = secondKey
        position = -1
        inSecondBlob = true
      }
    }

    /**
     * Finds the slot from the low 16 bits of index xor key xor indexMask and returns the cached
     * string if there is one. Otherwise it decodes the chunk with two running byte keys, one for
     * even and one for odd positions. Both start from a byte of seed xor key, lowered by a
     * keyTable entry chosen by the first character.
     */
    fun decode(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor indexMask) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - shift
      // Wraps into 0..255, so 10 - 20 gives -10 and then 246.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Rotates the 8-bit key right by 3 and mixes in the just-decoded character, so each
          // output depends on all earlier same-parity characters; key 0x01 rotates to 0x20 before
          // the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // The interned result is cached so later calls with the same slot skip decoding.
      val result = String(chars).intern()
      decoded[slot] = result
      return result
    }
  }

  companion object {
    private val classStrings = EncodedStrings(
      5, "", 5, 98, "", 47, 60,
      intArrayOf(3, 54, 45, 100, 117, 12, 122),
      0x70fe,
      intArrayOf(
        217, 226, 208, 195, 81, 80, 177, 198, 174, 103,
        122, 66, 86, 5, 88, 13, 202, 108, 156, 67,
        3, 245, 71, 31, 7, 113, 64, 246, 75, 56,
        194, 164, 240, 123, 149, 203, 43, 91, 252, 63,
        90, 46, 229, 200, 35, 147, 215, 153, 53, 116,
        162, 199, 169, 216, 255, 242, 48, 250, 119, 130,
        178, 154, 15, 206, 33, 219, 107, 172, 235, 59,
        185, 87, 16, 1, 70, 49, 207, 109, 158, 213,
        72, 73, 127, 57, 212, 204, 62, 210, 100, 197,
        25, 146, 30, 183, 143, 141, 79, 248, 182, 52,
        19, 9, 132, 99, 118, 104, 209, 106, 139, 171,
        233, 14, 201, 214, 50, 26, 238, 11, 142, 38,
        65, 236, 124, 168, 2, 181, 151, 44, 68, 47,
        221, 34, 165, 4, 224, 160, 42, 159, 176, 218,
        54, 135, 152, 167, 134, 93, 243, 155, 114, 163,
        196, 184, 29, 58, 112, 23, 145, 190, 39, 20,
        78, 179, 136, 96, 247, 110, 32, 98, 173, 84,
        131, 120, 8, 115, 85, 166, 170, 95, 41, 10,
        222, 55, 138, 157, 230, 17, 227, 117, 111, 89,
        225, 150, 137, 189, 192, 0, 40, 92, 94, 237,
        36, 105, 45, 102, 28, 191, 193, 133, 61, 74,
        76, 6, 77, 188, 82, 211, 129, 60, 254, 69,
        126, 51, 223, 18, 101, 253, 24, 249, 231, 121,
        161, 21, 180, 128, 37, 244, 12, 187, 148, 125,
        140, 144, 251, 232, 228, 234, 22, 175, 239, 186,
        205, 220, 241, 27, 83, 97
      )
    )

    private val companionStrings = EncodedStrings(
      6, "", 8, 80, "", 9, 12,
      intArrayOf(44, 55, 70, 66, 28, 16, 112),
      0xffff9265.toInt(),
      intArrayOf(
        127, 10, 104, 160, 210, 209, 162, 204, 167, 124,
        78, 38, 172, 67, 189, 153, 168, 69, 119, 144,
        228, 86, 73, 110, 187, 12, 50, 26, 206, 108,
        234, 85, 199, 70, 131, 36, 175, 15, 163, 94,
        134, 31, 84, 35, 242, 98, 96, 66, 45, 97,
        219, 249, 21, 165, 44, 93, 220, 152, 238, 103,
        56, 207, 64, 233, 72, 27, 101, 166, 37, 79,
        123, 146, 18, 91, 201, 13, 182, 147, 80, 135,
        105, 247, 47, 7, 169, 239, 178, 9, 180, 82,
        61, 32, 133, 232, 46, 4, 164, 71, 125, 218,
        54, 223, 34, 40, 214, 41, 177, 137, 226, 197,
        136, 224, 75, 29, 107, 230, 120, 145, 149, 121,
        129, 39, 51, 92, 250, 99, 62, 159, 155, 217,
        100, 198, 48, 254, 148, 11, 17, 154, 74, 128,
        28, 19, 102, 55, 173, 114, 229, 90, 221, 194,
        139, 14, 116, 33, 109, 251, 58, 111, 231, 89,
        237, 202, 53, 141, 143, 191, 193, 158, 241, 30,
        181, 126, 112, 185, 132, 1, 235, 174, 52, 176,
        118, 76, 244, 236, 83, 150, 122, 183, 23, 211,
        213, 246, 57, 186, 16, 130, 2, 5, 190, 195,
        87, 25, 156, 179, 140, 248, 49, 157, 65, 243,
        142, 196, 42, 245, 255, 88, 151, 77, 216, 106,
        171, 203, 138, 0, 68, 240, 95, 188, 200, 222,
        22, 184, 252, 60, 8, 3, 212, 170, 24, 215,
        59, 253, 192, 225, 205, 63, 117, 227, 115, 43,
        6, 113, 161, 20, 208, 81
      )
    )

    /**
     * Looks up the application-level ActionUpdaterInterceptor service and casts it to this class.
     * If no service is registered, it throws a RuntimeException whose message includes the service
     * class name, its class loader and the current ClientId.
     */
    val instance: ThinClientActionUpdaterInterceptor
      get() {
        val key = 11296959910682L.toInt()
        val serviceClass = ActionUpdaterInterceptor::class.java
        val service = ApplicationManager.getApplication().getService(serviceClass)
                      ?: throw RuntimeException(
                        companionStrings.decode(-1195882680 - (-31285).toChar().code, -1195882680 - (-17722).toChar().code, key) +
                        serviceClass.name +
                        companionStrings.decode(-1195882680 - (-31284).toChar().code, 1195882680 + (-31480).toChar().code, key) +
                        serviceClass.classLoader +
                        companionStrings.decode(-1195882680 - (-31283).toChar().code, -1195882680 - 24651, key) +
                        ClientId.currentOrNull + ")")
        return service as ThinClientActionUpdaterInterceptor
      }

    /**
     * Returns true for LiveActionGroup instances and for places that isPopupOrMenu accepts.
     */
    private fun allowsSlowUpdate(group: ActionGroup, place: String): Boolean =
      group is LiveActionGroup || isPopupOrMenu(place)

    /**
     * Returns true for any ActionPlaces popup place and for exactly two further place names,
     * compared by equality.
     */
    private fun isPopupOrMenu(place: String): Boolean =
      ActionPlaces.isPopupPlace(place) ||
      companionStrings.decode(733467720 - 26403, -733467720 + (-28095).toChar().code, 47755007950656L.toInt()) == place ||
      companionStrings.decode(733467720 - 26404, -733467720 + (-27360).toChar().code, 47755007950656L.toInt()) == place
  }

  /**
   * This strategy object is the same one the Listener notifies, so registrations change which
   * groups isDelegating reports.
   */
  private val strategy = ActionGroupExpansionStrategy()
  private val newInterceptor = FrontendActionUpdateInterceptor()

  /**
   * Checks run in order: the new update mode allows fast update, an unset registry flag (default
   * false) forbids it, and a null project allows it. A group the strategy does not delegate is
   * also allowed. So a delegating group with the flag set gets fast update only outside popup and
   * menu places.
   */
  override fun allowsFastUpdate(project: Project?, group: ActionGroup, place: String): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) return true
    if (!Registry.`is`(classStrings.decode(317451540 - 31255, -317451540 + (-11964).toChar().code, 104917778498049L.toInt()), false)) return false
    if (project == null) return true
    val originalGroup = getOriginalGroup(group)
    if (!strategy.isDelegating(originalGroup)) return true
    return !isPopupOrMenu(place)
  }

  override fun treatDefaultActionGroupAsDynamic(): Boolean = FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()

  override suspend fun expandActionGroup(
    group: ActionGroup,
    context: DataContext,
    place: String,
    uiKind: ActionUiKind,
    presentationFactory: PresentationFactory,
    updateSession: SuspendingUpdateSession,
    original: suspend () -> List<AnAction>
  ): List<AnAction> {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.expandActionGroup(group, context, place, uiKind, presentationFactory, updateSession, original)
    }
    // The text-annotation interceptor runs before the session check, so its result is returned
    // even when there is no frontend session.
    val session = context.getFrontendAppSession()
    TextAnnotationPopupExpansionInterceptor.tryIntercept(context, place, group)?.let { return it }
    if (session == null) return original()
    val originalGroup = getOriginalGroup(group)
    // Groups the strategy does not delegate, judged after unwrapping, are always expanded locally.
    if (!strategy.isDelegating(originalGroup)) return original()
    // When the group has an id, the host performs the expansion and receives original as a lambda.
    val id = ActionProvider.getId(originalGroup)
    if (id != null) {
      val host = FrontendAsyncActionHost.getInstance(session)
      return host.expandActionGroupAsync(presentationFactory, context, place, id,
                                          uiKind, { original() })
    }
    // A group without an id in a slow-update place is expanded locally, then the host's pending
    // requests for each child are awaited before the children are returned.
    if (allowsSlowUpdate(group, place)) {
      val children = original()
      waitForUpdateAsync(session, place, children)
      return children
    }
    return original()
  }

  override suspend fun updateAction(action: AnAction, event: AnActionEvent, original: suspend () -> Boolean): Boolean {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.updateAction(action, event, original)
    }
    // Outside the new mode the interface's default behavior for original is used.
    return super.updateAction(action, event, original)
  }

  override suspend fun getGroupChildren(
    group: ActionGroup,
    event: AnActionEvent,
    original: suspend () -> Array<AnAction>
  ): Array<AnAction>? {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.getGroupChildren(group, event, original)
    }
    return super.getGroupChildren(group, event, original)
  }

  override suspend fun <R> runUpdateSessionForInputEvent(
    actions: List<AnAction>,
    context: DataContext,
    place: String,
    updateSession: SuspendingUpdateSession,
    original: suspend (List<AnAction>) -> R
  ): R {
    if (FrontendActionUpdateInterceptor.isNewActionUpdateEnabled()) {
      return newInterceptor.runUpdateSessionForInputEvent(actions, context, place, updateSession, original)
    }
    // Outside the new mode the update session runs original on the unchanged action list.
    return original(actions)
  }

  /**
   * Unwraps only one level of ActionGroupWrapper; a wrapper with a null delegate stands for
   * itself.
   */
  private fun getOriginalGroup(group: ActionGroup): ActionGroup {
    if (group is ActionGroupWrapper) {
      return group.delegate ?: group
    }
    return group
  }

  /**
   * Awaits children one after another in list order, skipping those with no ActionProvider id.
   */
  private suspend fun waitForUpdateAsync(session: ClientAppSession, place: String, actions: List<AnAction>) {
    val host = FrontendAsyncActionHost.getInstance(session)
    actions.forEach { action ->
      val id = ActionProvider.getId(action) ?: return@forEach
      host.awaitPendingRequests(id, place)
    }
  }
}
