/*
 * Starts the thin client as an IdeStarter: the first launch goes through premain, start and
 * openProjectIfNeeded, and later launches arrive through processExternalCommandLine. Both paths
 * end in connectAndOpenProject. That method reads the URL in the second argument, hands prefixed
 * arguments to ThinClientStarterArgConsumer extensions, reconciles the new UI setting from the URL
 * fragment and opens a connection. premain must run before connectAndOpenProject because it sets
 * needsToStoreNewUiInStart, which that method reads. Log texts, parameter names and prefixes come
 * from a companion that unpacks packed strings once and decodes each slot lazily into a cache.
 */
package com.jetbrains.thinclient.starter

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.m.M
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.ProjectManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.util.LocalUserSettings
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.SystemProperties
import com.intellij.util.fragmentParameters
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.m.Ch
import com.jetbrains.thinclient.m.P
import com.jetbrains.thinclient.m.mZ
import com.jetbrains.thinclient.m.u.X
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
abstract class ThinClientStarterBase : IdeStarter() {

  companion object {
    /**
     * Stays null unless start sees M.u() return nonzero; once it is set, runArgConsumers stops
     * after the first argument.
     */
    private var sentinel: Array<M?>? = null

    private val shiftTable: IntArray = intArrayOf(
      83, 192, 34, 6, 88, 242, 103, 111, 150, 12, 99, 42, 172, 153, 105, 110,
      10, 152, 217, 25, 26, 157, 138, 255, 248, 90, 75, 178, 47, 139, 59, 48,
      49, 233, 207, 20, 232, 203, 182, 91, 241, 244, 132, 7, 45, 251, 224, 135,
      215, 201, 143, 9, 239, 170, 65, 119, 198, 163, 4, 112, 253, 115, 64, 15,
      54, 32, 154, 133, 219, 175, 66, 190, 3, 46, 211, 31, 214, 63, 23, 0,
      96, 213, 249, 62, 85, 78, 82, 148, 102, 194, 245, 87, 29, 225, 151, 160,
      8, 36, 35, 234, 97, 134, 84, 202, 167, 52, 60, 18, 216, 71, 125, 212,
      86, 221, 124, 120, 184, 113, 17, 128, 100, 210, 37, 76, 22, 243, 21, 247,
      166, 38, 142, 246, 57, 204, 92, 137, 70, 228, 177, 199, 185, 208, 254, 39,
      116, 94, 101, 131, 74, 141, 250, 235, 126, 44, 173, 161, 196, 145, 122, 252,
      73, 58, 30, 130, 55, 2, 191, 159, 68, 80, 109, 28, 237, 209, 180, 169,
      164, 171, 197, 147, 50, 240, 43, 104, 158, 136, 144, 187, 53, 206, 222, 183,
      108, 149, 162, 13, 155, 114, 223, 174, 14, 121, 146, 176, 230, 140, 205, 218,
      40, 188, 165, 168, 229, 107, 27, 106, 123, 95, 195, 72, 24, 67, 118, 69,
      127, 181, 231, 79, 226, 117, 179, 19, 41, 11, 77, 5, 236, 16, 56, 227,
      93, 156, 189, 33, 81, 220, 51, 89, 98, 186, 129, 61, 1, 193, 200, 238
    )

    /**
     * Companion properties initialize in declaration order, so shiftTable, encodedStrings and
     * decodedStrings must stay above THIN_CLIENT_COMMAND, whose initializer already calls
     * decodeString.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls<String>(32)

    @JvmField
    val THIN_CLIENT_COMMAND: String = decodeString(-2094030411, 2094031793, 84243582578979L.toInt())
    private val logger: Logger = Logger.getInstance(ThinClientStarterBase::class.java)

    // Splits the packed blobs into length-prefixed chunks; the first chunk of each blob has a fixed length
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(32)
      var count = 0
      // Each triple holds a blob, the length of its first chunk and the key that unmask applies to
      // all of its chunks. Chunks from both blobs fill one 32-slot array in order.
      for ((blob, firstLength, key) in listOf(Triple("", 42, 44), Triple("", 16, 89))) {
        var start = 0
        var length = firstLength
        while (true) {
          strings[count++] = unmask(blob.substring(start, start + length), key)
          val next = start + length
          // After each chunk the next character is a length prefix, so a chunk of length 3
          // starting at 0 makes position 3 the prefix and the following chunk start at 4.
          if (next >= blob.length) break
          length = blob[next].code
          start = next + 1
        }
      }
      return strings
    }

    private fun unmask(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (index in chars.indices) {
        val mask = when (index % 7) {
          0 -> 108
          1 -> 80
          2 -> 123
          3 -> 27
          4 -> 47
          else -> 42
        }
        // With key 44 the first character is xored with 44 xor 108 = 64, and the same mask returns
        // at index 7.
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
      }
      return String(chars).intern()
    }

    // Decrypts a packed string on first use and caches it
    private fun decodeString(slotKey: Int, charKey: Int, methodKey: Int): String {
      // Only the low 16 bits of the combined xor pick the slot. Each caller's triple must land
      // below 32 on a filled entry, or the array access or the !! throws.
      val slot = (slotKey xor methodKey xor 0xffffd089.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val cs = encodedStrings[slot]!!.toCharArray()
        val shift = shiftTable[cs[0].code and 0xff]
        val mixed = charKey xor methodKey
        // Even positions start from the low byte of charKey xor methodKey, and odd positions start
        // from the next byte. For mixed 0x1234 and shift 16 the keys are 36 and 2, and 256 is
        // added whenever the subtraction goes negative.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (pos in cs.indices) {
          if (pos % 2 == 0) {
            cs[pos] = (cs[pos].code xor evenKey).toChar()
            // Each key advances by rotating its 8 bits right by three and xoring in the character
            // just produced, so every output depends on the earlier ones of the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor cs[pos].code) and 0xff
          } else {
            cs[pos] = (cs[pos].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor cs[pos].code) and 0xff
          }
        }
        // Repeated calls for a slot return this cached, interned instance without decoding again.
        decodedStrings[slot] = String(cs).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * Set only by premain, when the URL asks for a new UI value different from the current one;
   * connectAndOpenProject then writes that value back on the EDT.
   */
  var needsToStoreNewUiInStart = false

  override fun canProcessExternalCommandLine(): Boolean {
    return true
  }

  override fun premain(args: List<String>) {
    val key = 92989047478678L.toInt()
    // The second argument must parse as a URI; a missing argument or bad syntax throws here before
    // anything changes.
    val url: URI = URI(args[1])
    val fragmentParameters = url.fragmentParameters

    val useNewUiString = fragmentParameters[decodeString(1289466660 - 27147, 1289466660 - 36636, key)]

    // An absent parameter leaves the UI untouched; any present value other than a case-insensitive
    // "true" reads as false.
    val useNewUi = ((useNewUiString?.toBoolean()) ?: return)
    if (useNewUi == ExperimentalUI.isNewUI()) return

    logger.info(decodeString(1289466660 - 27148, -1289466660 - -23740, key) + useNewUi)
    NewUiValue.overrideNewUiForOneRemDevSession(useNewUi)
    needsToStoreNewUiInStart = true
  }

  override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
    val key = 31317186884241L.toInt()
    logger.info(decodeString(1714657740 - 14260, -1714657740 - -19713, key))

    // The null scope means argument consumers get no coroutine scope on this path.
    this.connectAndOpenProject(args, null)
    @Suppress("UNCHECKED_CAST")
    val connectionStateKind = (X.C_2.m().m().m() as Flow<ConnectionStateKind>).first {
      it is ConnectionStateKind.Connected || it is ConnectionStateKind.Terminated
    }

    logger.info(decodeString(1714657740 - 14259, 1714657740 - 22915, key))
    // The filter lets only those two kinds through, so the else branch fires only if that
    // predicate and this when drift apart.
    return when (connectionStateKind) {
      is ConnectionStateKind.Connected -> CliResult.OK
      is ConnectionStateKind.Terminated -> CliResult(connectionStateKind.exitCode, connectionStateKind.message)
      else -> error(decodeString(1714657740 - 14257, -1714657740 - -11524, key) + connectionStateKind)
    }
  }

  override suspend fun start(args: List<String>) {
    val key = 137444374592409L.toInt()
    logger.info(decodeString(-1126153440 - -10232, -1126153440 - 15709, key))

    Restarter.setMainAppArgs(args)

    super.start(args)

    logger.info(decodeString(-1126153440 - -10233, -1126153440 - 10221, key))

    // A nonzero M.u() makes sentinel non-null, which limits runArgConsumers to the first argument
    // on every later connection.
    if (M.u() != 0) {
      sentinel = arrayOfNulls<M>(1)
    }
  }

  override suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    cs: CoroutineScope,
    publisher: AppLifecycleListener
  ) {
    val key = 35902288129521L.toInt()
    span(decodeString(-656529630 + 38481, -656529630 + 50034, key)) {
      publisher.appFrameCreated(args)
    }
    // When headless, the start event is reported inline; otherwise it is launched in cs, so
    // reporting does not hold up the connection below.
    if (app.isHeadlessEnvironment) {
      LifecycleUsageTriggerCollector.onIdeStart()
    } else {
      cs.launch {
        LifecycleUsageTriggerCollector.onIdeStart()
      }
    }

    // This path passes cs, so consumers may launch work in the application's scope.
    connectAndOpenProject(args, cs)
  }

  // Hands matching arguments to their consumers and returns the arguments that remain
  private fun runArgConsumers(args: List<String>, cs: CoroutineScope?): List<String> {
    val mutableArgs = args.toMutableList()
    // The loop iterates the original list while removing from the copy, so removals never disturb
    // iteration.
    for (arg in args) {
      ThinClientStarterArgConsumer.EP.forEachExtensionSafe {
        val key = 57607030830331L.toInt()
        val argName = it.argName
        // The prefix is a decoded string followed by the consumer's argName, and any argument
        // beginning with it matches.
        val prefix = decodeString(1365487260 + 30153, -1365487260 - 45043, key) + argName + ""
        if (arg.startsWith(prefix)) {
          logger.info(decodeString(1365487260 + 30158, -1365487260 - 50091, key) + it.javaClass.name +
                      decodeString(1365487260 + 30159, 1365487260 + 37105, key) + arg)
          // replace strips every occurrence of the prefix, not just the leading one, before
          // trimming; the prefix followed by " v " gives "v".
          val argValue = arg.replace(prefix, "").trim()
          it.consume(argValue, cs)
          // remove fails when another consumer already removed an equal argument in this pass,
          // which is logged as a warning rather than thrown.
          if (!mutableArgs.remove(arg)) {
            logger.warn(decodeString(1365487260 + 30156, 1365487260 + 37414, key) + it.argName +
                        decodeString(1365487260 + 30157, 1365487260 + 49638, key))
          }
        }
      }
      // With sentinel set, later arguments are never offered to consumers and stay in the returned
      // list.
      if (sentinel != null) break
    }
    return mutableArgs
  }

  private suspend fun connectAndOpenProject(args: List<String>, asyncCoroutineScope: CoroutineScope?) {
    val key = 4187656813436L.toInt()
    // Both entry points need at least two arguments, with the connection URL second.
    val url = args[1]
    P.m.m(url)

    val remainingArgs = runArgConsumers(args, asyncCoroutineScope)
    X.C_2.m(URI.create(url))
    // setNewUI runs on the EDT under any modality and writes back the value that premain's
    // override made current.
    if (needsToStoreNewUiInStart) {
      withContext(
        Dispatchers.EDT + ModalityState.any().asContextElement()
      ) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }
    // Index 2 is read after consumers removed their arguments, so a consumed argument shifts which
    // one counts as the user name; with no third remaining argument, the stored local name is
    // used.
    var userName = remainingArgs.getOrNull(2) ?: LocalUserSettings.userName
    val thisIdeHasNewUi = URI(url).fragmentParameters[decodeString(-63700020 - -10287, -63700020 - -1297, key)]?.toBoolean()
    if (thisIdeHasNewUi != null) {
      val project = ProjectManager.getInstance().openProjects.firstOrNull()
      // With a project already open, a differing UI mode cannot be applied, so a Terminated state
      // is emitted and no connection is attempted. With no open project, a mismatch is only
      // logged.
      if (project != null && thisIdeHasNewUi != ExperimentalUI.isNewUI()) {
        val error =
          ConnectionStateKind.Terminated(
            mZ.TWO_CLIENTS_DIFFERENT_NEW_UI.m(),
            (PlatformFrontendSplitBundle.message(decodeString(-63700020 - -10265, 63700020 - 27715, key)))
          )

        X.C_2.m(error)
        return
      }

      val newUiMatch = thisIdeHasNewUi == ExperimentalUI.isNewUI()
      if (!newUiMatch) {
        logger.info(decodeString(-63700020 - -10264, -63700020 - -19792, key) + thisIdeHasNewUi +
                    decodeString(-63700020 - -10267, 63700020 - 26723, key) + ExperimentalUI.isNewUI() +
                    decodeString(-63700020 - -10266, -63700020 - -7074, key))
      }
    }

    // A name with either rejected prefix becomes the system user name, and the stored setting is
    // corrected too when it also has one.
    if (isUsernameFromCommandLineBug(userName)) {
      userName = SystemProperties.getUserName()
      if (isUsernameFromCommandLineBug(LocalUserSettings.userName)) {
        LocalUserSettings.userName = SystemProperties.getUserName()
      }
    }
    P.m.m_3()
    val uri = URI.create(url)
    val flowArguments =
      ConnectionFlowArguments(userName, uri)
    val connection = Ch.m.C(flowArguments)
    // A connection of this type is refused with an error log and a Terminated state instead of
    // being started.
    if (connection is com.jetbrains.thinclient.m.C.X) {
      logger.error(decodeString(-63700020 - -10261, -63700020 - -3994, key))
      X.C_2.m(
        ConnectionStateKind.Terminated(
          mZ.LAUNCHED_IN_OTHER_PROCESS.m(),
          PlatformFrontendSplitBundle.message(decodeString(-63700020 - -10260, -63700020 - -27252, key))
        )
      )
      return
    }
    connection.m()
  }

  private fun isUsernameFromCommandLineBug(username: String): Boolean {
    val key = 52580742876409L.toInt()
    // Returns true when the name begins with either of two decoded prefixes.
    return username.startsWith(decodeString(-1753192320 - 52244, -1753192320 - 49443, key)) ||
           username.startsWith(decodeString(-1753192320 - 52243, -1753192320 - 45072, key))
  }

}
