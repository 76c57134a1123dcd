/*
 * Shows the prompts that ask the local user whether a remote user may join a session, and reports
 * the answer to the caller as a CompletableFuture<Boolean>. All UI work is queued with
 * invokeLater, so each public method returns its future at once and completes it later from a
 * dialog result, a notification link, or a lifetime or connection ending. Open accept dialogs are
 * tracked per ClientId in a shared map: at most one is kept for each client, and a dialog is
 * dropped from it when it is answered or replaced. Message and key texts are stored in encoded
 * form and turned into plain text by decodeString.
 */
package com.intellij.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.NotificationListener
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.wm.WindowManager
import com.intellij.remoteDev.tests.isDistributedTestMode
import com.intellij.ui.BalloonLayoutData
import com.intellij.util.application
import com.jetbrains.codeWithMe.session.SessionToken
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import com.jetbrains.rd.platform.codeWithMe.CommonNotifications
import com.jetbrains.rd.platform.codeWithMe.impl.wire.storage.WireStorage
import com.jetbrains.rd.platform.codeWithMe.ui.AcceptUserDialogService
import com.jetbrains.rd.platform.codeWithMe.ui.CWMBaseAcceptUserDialog
import com.jetbrains.rd.util.lifetime.Lifetime
import org.jetbrains.annotations.Nls
import org.jetbrains.annotations.TestOnly
import java.util.HashMap
import java.util.concurrent.CompletableFuture

object AccessNotification {
  // Per-position masks used when unpacking the encoded string table
  private val SEGMENT_MASK = intArrayOf(47, 93, 62, 76, 101, 102, 79)

  // Start offsets for decoding, selected by the first character of an encoded string
  private val DECODE_SHIFTS = intArrayOf(
    220, 186, 169, 112, 242, 227, 127, 201, 33, 236,
    104, 141, 219, 30, 84, 129, 55, 197, 179, 103,
    188, 67, 16, 83, 248, 72, 126, 10, 3, 4,
    50, 64, 82, 173, 49, 168, 183, 245, 254, 125,
    109, 63, 163, 27, 41, 247, 123, 137, 8, 196,
    192, 147, 167, 14, 134, 156, 253, 40, 80, 170,
    36, 43, 86, 22, 215, 160, 153, 204, 166, 96,
    189, 102, 146, 124, 149, 2, 0, 94, 139, 184,
    28, 207, 145, 17, 13, 81, 175, 154, 178, 97,
    98, 39, 198, 232, 151, 46, 68, 32, 25, 223,
    71, 23, 101, 202, 70, 53, 74, 155, 24, 195,
    132, 225, 99, 26, 212, 11, 48, 131, 143, 251,
    60, 210, 249, 190, 136, 78, 90, 107, 211, 121,
    111, 65, 159, 113, 200, 150, 91, 222, 42, 164,
    181, 193, 171, 106, 206, 59, 162, 75, 56, 116,
    18, 239, 34, 213, 140, 5, 35, 246, 19, 142,
    250, 87, 231, 20, 228, 218, 199, 209, 130, 138,
    237, 7, 115, 187, 44, 205, 66, 119, 69, 165,
    177, 174, 51, 31, 233, 1, 152, 226, 105, 133,
    203, 158, 77, 79, 176, 221, 148, 89, 58, 76,
    244, 182, 185, 243, 73, 238, 191, 235, 255, 95,
    47, 161, 37, 110, 85, 241, 9, 172, 128, 230,
    92, 88, 118, 114, 61, 57, 52, 229, 122, 224,
    45, 93, 157, 100, 62, 135, 144, 108, 117, 29,
    252, 234, 6, 240, 208, 194, 180, 120, 54, 216,
    12, 38, 15, 21, 217, 214
  )

  // Strings are kept encoded and decoded on first use
  private val encryptedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded texts, indexed by the same slot as encryptedStrings, so each text is decoded
   * at most once.
   */
  private val decodedStrings = arrayOfNulls<String>(45)

  internal val LOG = Logger.getInstance(AccessNotification::class.java)
  /**
   * Plain HashMap with no locking, read and written from invokeLater callbacks;
   * getCurrentlyVisibleDialogs hands out this same map instance.
   */
  private val currentlyVisibleDialogs: HashMap<ClientId, CWMBaseAcceptUserDialog> = HashMap()

  fun showNewAccessNotification(
    project: Project,
    lifetime: Lifetime,
    userName: String,
    clientId: ClientId,
    fingerprint: String,
    token: SessionToken?,
    wireStorage: WireStorage?,
    dialogFactory: () -> CWMBaseAcceptUserDialog = {
      AcceptUserDialogService.getInstance().createAcceptUserDialog(project, userName, clientId)
    }
  ): CompletableFuture<Boolean> {
    // The future can be completed from several callbacks below. Only the first complete call takes
    // effect, so whichever of connection end, dialog answer or lifetime end happens first decides
    // the result.
    val accepted = CompletableFuture<Boolean>()

    application.invokeLater {
      val stringKey = 139618200505892L
      // A still-registered dialog for this client is closed and unregistered before the new one is
      // built.
      getDialogOrNull(clientId)?.let {
        // a dialog for this client is still registered, drop it before showing a new one
        removeDialog(clientId)
      }

      val acceptUserDialog = dialogFactory()
      acceptUserDialog.setFingerprintString(fingerprint)
      acceptUserDialog.setToken(null, token)

      // Null when there is no wire storage or no connection for this client; then no
      // connection-end handler is installed.
      val clientLifetime = wireStorage?.findConnection(clientId)?.connectionLifetime()

      // If the client's connection ends before an answer, the dialog is dropped and the request
      // counts as declined.
      clientLifetime?.onTermination {
        if (accepted.isDone.not()) {
          removeDialog(clientId)
          accepted.complete(false)
        }
      }

      if (application.isDistributedTestMode) {
        // In distributed test mode the local client is auto-accepted: a warning with the user name
        // is logged, and no dialog is registered or shown.
        if (ClientId.defaultLocalId == ClientId.localId) {
          LOG.warn(decodeString(-1698667200 - -(-15142).toChar().code, -1698667200 - -(-15343).toChar().code, stringKey.toInt()) + userName)
          accepted.complete(true)
          return@invokeLater
        }
        //Need not to be modal dialog in tests
        acceptUserDialog.isModal = false
      }

      // The dialog is registered before show() so that removeDialog can find and close it while it
      // is visible.
      addDialog(clientId, acceptUserDialog)
      acceptUserDialog.show()


      acceptUserDialog.result.whenComplete { acceptUser, _ ->
        if (getDialogOrNull(clientId) === acceptUserDialog) removeDialog(clientId)
        accepted.complete(acceptUser == true)
      }

      // Ending the caller's lifetime before an answer completes the future exceptionally with
      // ProcessCanceledException rather than with false.
      lifetime.onTermination {
        if (accepted.isDone.not()) {
          removeDialog(clientId)
          accepted.completeExceptionally(ProcessCanceledException())
        }
      }
    }

    return accepted
  }

  fun showStrictAccessNotification(project: Project, lifetime: Lifetime, @Nls message: String, userName: String): CompletableFuture<Boolean> {
    val accepted = CompletableFuture<Boolean>()

    // The requesting client is captured before invokeLater so the answer can be delivered under
    // that client's context. It may be null.
    val clientId = ClientId.currentOrNull
    application.invokeLater {
      val stringKey = 103038591306532L
      // Stays -1 unless the dialog sets another code, so any outcome other than 0 or 1 falls
      // through to the balloon.
      var exitCode = -1
      // the confirmation dialog is shown on behalf of the local client
      ClientId.withClientId(ClientId.localId) {
        val dialog = ConfirmationWithCheckboxDialog(
          message,
          CodeWithMePlatformBundle.message(decodeString(1969064610 + 25740, -1969064610 - 12020, stringKey.toInt())),
          arrayOf(
            CodeWithMePlatformBundle.message(decodeString(1969064610 + 25729, -1969064610 - 12881, stringKey.toInt())),
            CodeWithMePlatformBundle.message(decodeString(1969064610 + 25739, -1969064610 - 7055, stringKey.toInt()))
          ),
          CodeWithMePlatformBundle.message(decodeString(1969064610 + 25738, 1969064610 + 12889, stringKey.toInt()), userName),
          false,
          1,
          0,
          Messages.getWarningIcon(),
          null
        )
        dialog.show()
        exitCode = dialog.exitCode
      }

      // and back to the requesting client
      ClientId.withClientId(clientId) {
        // Exit code 0 accepts, 1 declines. Any other code, such as -1 or a closed window, leaves
        // the future open and shows a balloon with accept and decline links instead.
        when (exitCode) {
          0 -> {
            accepted.complete(true)
          }
          1 -> {
            accepted.complete(false)
          }
          else -> {
            showBalloon(message, clientId, accepted, project, lifetime)
          }
        }
      }
    }

    return accepted
  }

  /**
   * Posts an accept/decline balloon in the project's IDE frame. One of its links completes the
   * future, and ending the lifetime removes the balloon.
   */
  private fun showBalloon(message: String, clientId: ClientId?, accepted: CompletableFuture<Boolean>, project: Project, lifetime: Lifetime) {
    val stringKey = 37850778615644L
    val content = HtmlBuilder()
      .append(message)
      .br()
      .appendLink(
        decodeString(768201270 - 30401, 768201270 - (-25341).toChar().code, stringKey.toInt()),
        CodeWithMePlatformBundle.message(decodeString(768201270 - 30402, 768201270 - (-21933).toChar().code, stringKey.toInt()))
      )
      .appendLink(
        decodeString(768201270 - 30403, -768201270 - -24407, stringKey.toInt()),
        CodeWithMePlatformBundle.message(decodeString(768201270 - 30404, 768201270 - (-11870).toChar().code, stringKey.toInt()))
      )
      .toString()

    val notification = CommonNotifications.createNotification(
      CommonNotifications.DisplayId.ACCEPT_DECLINE.value,
      CodeWithMePlatformBundle.message(decodeString(768201270 - 30406, -768201270 - -(-20813).toChar().code, stringKey.toInt())),
      content)
    notification.setListener(NotificationListener { shownNotification, event ->
      // the first link accepts the connection, the other one declines it
      ClientId.withClientId(clientId) {
        shownNotification.expire()
        // The href is decoded with the same arguments as the first link's href, so only a click on
        // that link gives true. Any other link gives false. The notification is expired first so
        // it cannot be clicked twice.
        accepted.complete(event.description == decodeString(768201270 - 30401, 768201270 - (-25341).toChar().code, 37850778615644L.toInt()))
      }
    }).setImportant(false)

    ClientId.withClientId(ClientId.localId) {
      // Both !! operators throw if the project has no IDE frame or the frame has no balloon
      // layout.
      val ideFrame = WindowManager.getInstance().getIdeFrame(project)!!
      val balloon = NotificationsManagerImpl.createBalloon(
        ideFrame,
        notification,
        true, false,
        BalloonLayoutData.fullContent(),
        lifetime.createNestedDisposable()
      )
      ideFrame.balloonLayout!!.add(balloon)
      // The balloon is also tied to a nested disposable of the lifetime. Disposing it here on
      // termination removes it even if no link was clicked.
      lifetime.onTermination {
        Disposer.dispose(balloon)
      }
    }
  }

  @TestOnly
  fun getCurrentlyVisibleDialogs(): HashMap<ClientId, CWMBaseAcceptUserDialog> {
    return currentlyVisibleDialogs
  }

  private fun getDialogOrNull(clientId: ClientId): CWMBaseAcceptUserDialog? {
    return currentlyVisibleDialogs[clientId]
  }

  private fun addDialog(clientId: ClientId, dialog: CWMBaseAcceptUserDialog) {
    // Replacing a dialog goes through removeDialog, so the old one is also closed if it is
    // showing.
    getDialogOrNull(clientId)?.also {
      // only one dialog per client is kept
      removeDialog(clientId)
    }
    currentlyVisibleDialogs[clientId] = dialog
  }

  internal fun removeDialog(clientId: ClientId) {
    val stringKey = 24319494556733L
    // Logs the client id between two decoded texts before removing the entry.
    LOG.info(decodeString(-1389735210 - -5428, -1389735210 - -7823, stringKey.toInt()) + clientId + decodeString(-1389735210 - -5429, -1389735210 - 7244, stringKey.toInt()))
    val dialog = currentlyVisibleDialogs.get(clientId)
    if (dialog?.isShowing == true) {
      // Closing is queued with CANCEL_EXIT_CODE, but the map entry is removed at once below.
      // getDialogOrNull returns null for this client immediately, even though the window may stay
      // visible briefly.
      ApplicationManager.getApplication().invokeLater {
        dialog.close(DialogWrapper.CANCEL_EXIT_CODE)
      }
    }

    currentlyVisibleDialogs.remove(clientId)
  }

  // Splits the packed data into the encoded string table
  private fun unpackStrings(): Array<String?> {
    // Fills the 45 table slots that decodeString indexes. Each segment's characters are XORed with
    // the current key combined with SEGMENT_MASK at the position modulo 7, and the character after
    // a segment gives the next segment's length.
    val strings = arrayOfNulls<String>(45)
    var count = 0
    var data = ""
    var dataLength = data.length
    var segmentLength = 7
    var position = -1
    var xorKey = 74
    var lastBlock = false
    while (true) {
      position++
      val chars = data.substring(position, position + segmentLength).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (xorKey xor SEGMENT_MASK[i % 7])).toChar()
      }
      strings[count++] = String(chars).intern()
      position += segmentLength
      if (position < dataLength) {
        segmentLength = data[position].code
        continue
      }
      if (lastBlock) {
        break
      }
      // continue with the second block
      data = ""
      dataLength = data.length
      segmentLength = 26
      position = -1
      xorKey = 42
      lastBlock = true
    }
    return strings
  }

  private fun decodeString(slotBits: Int, seedBits: Int, methodKey: Int): String {
    // The slot is the low 16 bits of the XOR of the caller's slot bits, the per-method key and a
    // constant, so the same text can be requested with different argument pairs in different
    // methods.
    val slot = (slotBits xor methodKey xor 0xffffe423.toInt()) and 0xffff
    if (decodedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first encoded character picks a shift from DECODE_SHIFTS. That shift is subtracted
      // from the low byte of the seed for even positions and from its second byte for odd
      // positions.
      val shift = DECODE_SHIFTS[chars[0].code and 0xff]
      val seed = seedBits xor methodKey
      var evenKey = (seed and 0xff) - shift
      // Wraps negative keys back into 0..255, e.g. a seed byte of 10 with a shift of 30 gives -20
      // and then 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((seed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each character the key for that parity is rotated right by three bits within a
          // byte and XORed with the just-decoded character, so each output depends on all earlier
          // characters of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decodedStrings[slot] = String(chars).intern()
    }
    return decodedStrings[slot]!!
  }

}
