/*
 * Swaps any command that a remote guest may not run for an error command, then hands it to the
 * platform executor in both the interactive and the batch path. Guest status comes from the client
 * session that owns the editor, or else from the current ClientId. The check walks composite
 * commands recursively against an allow-list gated by AltEnterMenu. The message and registry keys
 * come from a companion table that is unpacked once at class initialization, with each entry
 * decoded on first request and cached.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

class RemoteModCommandExecutor : ModCommandExecutorImpl() {
  /**
   * Built once per executor and run in place of any rejected command in both execution paths.
   */
  private val commandIsNotAvailable =
    ModCommand.error(SplitBackendBundle.message(decodeString(-1357571512, -1357573692, 69987849665841L.toInt())))

  /**
   * Read on every access, so a registry change applies to the next check without recreating the
   * executor.
   */
  private val canShowDialog: Boolean
    get() = Registry.`is`(decodeString(883149297, 883160237, 39817758649994L.toInt()))

  override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
    // The original command runs if the menu is disabled, the editor's session is not a guest, or
    // the command passes the allow-list; for example, a guest issuing ModUpdateSystemOptions gets
    // the error command instead.
    if (AltEnterMenu.isDisabled() || !isGuest(editor) || isAvailableForInteractive(command)) {
      super.executeInteractively(context, command, editor)
    } else {
      super.executeInteractively(context, commandIsNotAvailable, editor)
    }
  }

  /**
   * Unless the menu is enabled, only a composite passes, and its children are not inspected. With
   * no else branch, this when compiles only while it covers every ModCommand subtype, so a new
   * subtype needs a branch here. An empty composite passes because all on an empty list is true.
   */
  private fun isAvailableForInteractive(command: ModCommand): Boolean {
    if (!AltEnterMenu.isEnabled()) return command is ModCompositeCommand
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }
      is ModUpdateSystemOptions -> false
      is ModShowConflicts -> canShowDialog
      is ModEditOptions -> canShowDialog
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModUpdateReferences -> true

    }
  }

  /**
   * There is no editor here, so isGuest falls back to ClientId.current to find the session.
   */
  override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
    if (AltEnterMenu.isEnabled() && isGuest() && !isAvailableForBatch(command)) {
      return super.executeInBatch(context, commandIsNotAvailable)
    }
    return super.executeInBatch(context, command)
  }

  /**
   * Same as the interactive check, except that ModShowConflicts and ModEditOptions pass regardless
   * of the registry flag.
   */
  private fun isAvailableForBatch(command: ModCommand): Boolean {
    if (!AltEnterMenu.isEnabled()) return command is ModCompositeCommand
    return when (command) {
      is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
      is ModUpdateSystemOptions -> false

      is ModShowConflicts,
      is ModChooseAction,
      is ModCopyToClipboard,
      is ModOpenUrl,
      is ModCreateFile,
      is ModDeleteFile,
      is ModMoveFile,
      is ModDisplayMessage,
      is ModHighlight,
      is ModNavigate,
      is ModNothing,
      is ModStartRename,
      is ModStartTemplate,
      is ModUpdateFileText,
      is ModEditOptions,
      is ModUpdateReferences -> true
    }
  }

  /**
   * When the menu is disabled, the result is false before any session matters. Otherwise the
   * editor's client id wins, with ClientId.current used for a null editor or id, and a missing app
   * session counts as not a guest.
   */
  private fun isGuest(editor: Editor? = null): Boolean {
    val clientId = if (AltEnterMenu.isDisabled() || editor == null) null
    else ClientEditorManager.getClientId(editor)

    val appSession = ClientSessionsManager.getAppSession(
      if (AltEnterMenu.isDisabled() || clientId == null) ClientId.current else clientId
    )

    return if (AltEnterMenu.isDisabled() || appSession == null) false else appSession.isGuest
  }

  companion object {
    // Per-position keys used to unpack the encoded string chunks
    private val CHUNK_KEYS = intArrayOf(45, 20, 58, 100, 67, 88, 55)

    // Start value for the rolling keys, selected by the first char of an encoded string
    private val DECODE_SHIFTS = intArrayOf(
      181, 162, 141, 192, 64, 126, 41, 233, 116, 19, 113, 128, 76, 219, 86, 1,
      174, 196, 98, 216, 7, 25, 51, 73, 180, 187, 241, 29, 65, 99, 145, 205,
      210, 105, 239, 222, 251, 107, 78, 70, 207, 34, 173, 194, 133, 238, 89, 44,
      240, 151, 35, 147, 204, 208, 166, 80, 87, 53, 213, 6, 115, 221, 123, 111,
      31, 144, 234, 52, 252, 5, 164, 248, 159, 157, 94, 135, 38, 224, 131, 146,
      148, 154, 93, 54, 153, 193, 57, 160, 189, 190, 14, 22, 68, 136, 48, 172,
      85, 226, 230, 0, 39, 127, 46, 214, 9, 109, 237, 140, 83, 175, 58, 3,
      121, 18, 72, 104, 37, 13, 12, 82, 161, 129, 67, 110, 124, 202, 176, 11,
      100, 66, 220, 244, 171, 92, 245, 62, 20, 242, 32, 118, 215, 36, 167, 16,
      254, 156, 191, 71, 236, 43, 45, 211, 169, 255, 10, 63, 84, 4, 155, 206,
      201, 138, 102, 134, 55, 75, 223, 90, 200, 40, 119, 177, 108, 183, 125, 74,
      163, 249, 8, 182, 117, 143, 21, 229, 112, 81, 184, 212, 188, 95, 23, 69,
      199, 97, 186, 231, 142, 198, 122, 139, 150, 56, 232, 209, 185, 61, 33, 60,
      79, 132, 130, 88, 77, 26, 27, 225, 15, 137, 203, 179, 59, 103, 28, 24,
      152, 149, 253, 227, 96, 195, 47, 101, 247, 120, 114, 91, 218, 170, 197, 50,
      42, 2, 178, 246, 165, 17, 168, 228, 235, 243, 106, 30, 250, 49, 158, 217
    )

    /**
     * Parallel tables indexed by slot: raw entries filled by init, and decoded entries filled
     * lazily by decodeString.
     */
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the length-prefixed string chunks of two data blocks into the encoded string table
    init {
      // The fixed size caps the chunks that both blocks may hold together; a twelfth chunk would
      // overflow strings.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 26
      // Because pos starts at -1 and is incremented before each read, the first chunk begins at 0
      // and later chunks skip their one-char length prefix; a 26-char chunk spans 0..25, data[26]
      // gives the next length, and reading resumes at 27.
      var pos = -1
      var key = 115
      var secondBlock = false
      while (true) {
        pos++
        val chars = data.substring(pos, pos + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each char is XORed with the block key mixed with the CHUNK_KEYS entry for its position
          // modulo 7.
          chars[j] = (chars[j].code xor (key xor CHUNK_KEYS[j % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        // At the end of the first block, the loop restarts on the second block with its own first
        // length and key; at the end of the second block, it stops.
        if (secondBlock) break
        secondBlock = true
        data = ""
        dataLength = data.length
        chunkLength = 19
        pos = -1
        key = 51
      }
      encryptedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    // Decodes and caches one string of the table with two alternating rolling keys
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot keeps the low 16 bits of the mixed id and seed and must fall within the 11 table
      // entries.
      val slot = (id xor seed xor 0xffffe779.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded char picks the starting shift.
        val shift = DECODE_SHIFTS[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even key starts from the low byte of key xor seed and the odd key from the next
        // byte, each minus the shift and wrapped into 0..255; a byte of 10 with shift 20 gives
        // 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) evenKey += 256
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) oddKey += 256
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // The key rotates right by 3 within 8 bits, then XORs the char just decoded, so
            // decoding must run left to right; key 1 rotates to 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Later calls with the same slot return this cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
