/*
 * Starts this host in unattended remote-development mode in two phases. premain runs first: it
 * decides whether to override the new UI for this session, sets needsToStoreNewUiInStart and
 * switches the mode manager into unattended mode. start runs later: it applies the initial
 * configuration, persists the UI value if premain asked for it, and parses the listen port and
 * address. It then records restart arguments and initializes the connection inside a telemetry
 * span. Log text and option names come from a packed string table that the init block fills and
 * decrypt decodes once per slot and caches.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.ui.ExperimentalUI
import com.intellij.ui.IconManager
import com.intellij.ui.NewUiValue
import com.intellij.util.Restarter
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveInvoker
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.ports.RemotePort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import io.opentelemetry.api.trace.StatusCode
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlin.io.path.exists
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Option
import org.apache.commons.cli.Options

object UnattendedStarterUtil {
  // Per-character masks applied while unpacking the string table
  private val CHUNK_KEYS = intArrayOf(120, 15, 72, 22, 110, 91, 111)

  // Substitution table indexed by the first character of a packed string
  private val KEY_SHIFTS = intArrayOf(
    230, 204, 26, 101, 216, 103, 93, 160, 70, 75, 52, 131, 40, 228, 46, 171,
    165, 2, 233, 148, 253, 71, 81, 95, 43, 183, 166, 69, 220, 254, 229, 185,
    35, 164, 231, 99, 87, 47, 28, 61, 112, 58, 130, 158, 27, 132, 182, 57,
    219, 44, 249, 96, 163, 174, 218, 213, 111, 62, 133, 12, 59, 22, 147, 25,
    222, 245, 84, 15, 144, 127, 221, 98, 241, 136, 246, 255, 65, 238, 139, 6,
    114, 196, 243, 86, 92, 8, 206, 207, 225, 39, 149, 104, 180, 55, 143, 113,
    239, 76, 126, 124, 106, 108, 23, 237, 38, 109, 181, 67, 31, 162, 14, 1,
    16, 49, 37, 247, 72, 240, 78, 11, 4, 105, 138, 251, 82, 226, 50, 125,
    134, 156, 234, 173, 155, 107, 153, 68, 178, 193, 232, 210, 198, 17, 5, 13,
    236, 214, 209, 54, 150, 9, 94, 208, 42, 91, 19, 152, 63, 89, 212, 121,
    90, 24, 77, 18, 56, 129, 3, 200, 176, 83, 30, 250, 195, 128, 154, 73,
    252, 190, 199, 157, 161, 80, 32, 45, 184, 88, 21, 140, 116, 7, 242, 66,
    192, 175, 48, 20, 135, 85, 203, 115, 146, 188, 235, 33, 41, 159, 191, 142,
    145, 197, 137, 169, 36, 53, 29, 223, 97, 227, 34, 102, 119, 110, 0, 179,
    187, 177, 215, 202, 201, 64, 60, 100, 151, 170, 120, 79, 189, 244, 168, 186,
    224, 118, 10, 211, 122, 167, 217, 205, 74, 123, 141, 172, 117, 51, 248, 194
  )

  /**
   * Both arrays are indexed by the same slot: unpackStrings fills encryptedStrings, and decrypt
   * fills decryptedStrings on first use.
   */
  private val encryptedStrings = arrayOfNulls<String>(32)
  private val decryptedStrings = arrayOfNulls<String>(32)

  /**
   * The second call starts at the slot returned by the first, so the two batches fill consecutive
   * slots without overlap.
   */
  init {
    val count = unpackStrings("", 25, 14, 0)
    unpackStrings("", 4, 66, count)
  }

  private val logger = Logger.getInstance(UnattendedStarterUtil::class.java)

  /**
   * Set in [premain] when the new UI value has to be stored; checked in [start].
   */
  internal var needsToStoreNewUiInStart = false

  internal fun premain() {
    val key = 128105476477024L
    val shouldChangeNewUi = UnattendedHostRemoteControlHandler.isEnabled()
    // The value comes from a reflective static call and may be null, in which case the conversion
    // below yields no requested value.
    val propertyValue = invokeResolved(5956894928598717478L, key, decrypt(-513049925, -513051073, key.toInt())) as String?
    val newUiNewValue: Boolean? = with(UnattendedModeManagerImpl) { propertyValue.toBooleanWithNumerics() }
    // There are four outcomes. With remote control enabled and a parsed value, that value is used.
    // With no parsed value and no config file, the result is true. With no parsed value but a
    // config file present, it is null and nothing is changed. With remote control disabled, it is
    // whether the config file exists.
    val newUi: Boolean? = if (shouldChangeNewUi && newUiNewValue != null) {
      logger.info(decrypt(-513049926, 513065795, key.toInt()) + newUiNewValue + decrypt(-513049927, -513080997, key.toInt()))
      newUiNewValue
    }
    else {
      val jetbrainsJson = PathManager.getConfigDir().resolve(decrypt(-513049928, -513076437, key.toInt()))
      val newUiFileExists = jetbrainsJson.exists()
      if (!shouldChangeNewUi) newUiFileExists
      else {
        // Without a config file the new UI is assumed
        if (!newUiFileExists) {
          logger.info(decrypt(-513049922, -513049958, key.toInt()))
          shouldChangeNewUi
        } else {
          null // unknown
        }
      }
    }
    // A null newUi is only possible when remote control is enabled, so this skips the block
    // exactly in the "unknown" case.
    if (!shouldChangeNewUi || newUi != null) {
      val requestNewUiMatchesObtainedFromConfigFile = newUi == ExperimentalUI.isNewUI()
      if (!shouldChangeNewUi) {
        // With remote control disabled, the flag is set when the config-file existence matches the
        // current UI mode, and cleared otherwise.
        needsToStoreNewUiInStart = requestNewUiMatchesObtainedFromConfigFile
      }
      else if (!requestNewUiMatchesObtainedFromConfigFile) {
        // newUi is non-null here by the guard above, and it differs from the current mode, so the
        // session override is applied and start must persist it.
        NewUiValue.overrideNewUiForOneRemDevSession(newUi!!)
        needsToStoreNewUiInStart = true
      }
    }
    // This runs on every path, whatever the UI decision was.
    UnattendedModeManagerImpl.getInstance().setUnattendedMode(true)
  }

  /**
   * Does nothing beyond logging unless remote control is enabled. Otherwise it makes up to three
   * reflective calls, each with a pair of decoded strings; the first call happens only when all
   * projects are to be trusted.
   */
  private fun setupInitialConfiguration() {
    val key = 15792720097608L
    val isUnattended = UnattendedHostRemoteControlHandler.isEnabled()
    logger.info(decrypt(125344661, 125352362, key.toInt()))

    if (!isUnattended) return

    if (UnattendedModeManagerImpl.shouldTrustAllProjects) {
      invokeResolved(-5455078337757532973L, key,
                     decrypt(125344660, 125351041, key.toInt()),
                     decrypt(125344667, -125356320, key.toInt()))
    }

    invokeResolved(-5455078337757532973L, key,
                   decrypt(125344666, 125358348, key.toInt()),
                   decrypt(125344665, 125364771, key.toInt()))

    invokeResolved(-5455078337757532973L, key,
                   decrypt(125344664, -125360656, key.toInt()),
                   decrypt(125344671, -125349102, key.toInt()))
  }

  /**
   * Parses with stopAtNonOption set to true, so the first unrecognized token and everything after
   * it are kept. Recognized remote-dev options and their values are removed, and the remaining
   * arguments are returned.
   */
  internal fun stripRemoteDevArguments(args: List<String>): Array<String> {
    val parser = DefaultParser()
    val cmd = parser.parse(buildCommonRemoteModeCliOptions(), args.toTypedArray(), true)
    return cmd.args
  }

  /**
   * @param defaultPort port used when no port is given on the command line
   */
  internal suspend fun start(defaultPort: RemotePort, args: List<String>, overrideOptionSet: Options? = null) {
    val key = 90272379685213L
    if (application.isHeadlessEnvironment) {
      IconManager.activate(null)
    }

    setupInitialConfiguration()
    CustomInstallPathHelper.checkPath()

    // This flag is set only by premain, so premain must run before start for the current UI mode
    // to be persisted.
    if (needsToStoreNewUiInStart) {
      // ExperimentalUI.setNewUI is run on the EDT with any modality, so it proceeds even while a
      // modal dialog is open.
      withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
        ExperimentalUI.setNewUI(ExperimentalUI.isNewUI())
      }
    }

    val commonCliOptions = overrideOptionSet ?: buildCommonRemoteModeCliOptions()
    val parser = DefaultParser()
    // With the default options, unknown tokens stop parsing instead of failing; with a
    // caller-supplied set, an unrecognized option makes the parser throw.
    val cmd = parser.parse(commonCliOptions, args.toTypedArray(), overrideOptionSet == null)

    // A non-numeric port value throws NumberFormatException; without the option, defaultPort is
    // used.
    val listenPort = cmd.getOptionValue('p')?.let { FixedPort(it.toInt()) } ?: defaultPort
    val listenAddress = cmd.getOptionValue('l')
    val listenInetAddress = listenAddress?.let { InetAddress.getByName(listenAddress) }

    // The list starts with one fixed entry, then gets a name/value pair for each of 'l' and 'p'
    // that was given. For example, passing only a port yields three entries.
    val remoteDevHandshakeArgs = mutableListOf(decrypt(757064598, 757066556, key.toInt()))
    cmd.getOptionValue('l')?.let {
      remoteDevHandshakeArgs.add(decrypt(757064599, -757059836, key.toInt()))
      remoteDevHandshakeArgs.add(it)
    }
    cmd.getOptionValue('p')?.let {
      remoteDevHandshakeArgs.add(decrypt(757064596, 757058265, key.toInt()))
      remoteDevHandshakeArgs.add(it)
    }
    // Restarter receives the handshake arguments as the main application arguments.
    Restarter.setMainAppArgs(remoteDevHandshakeArgs)

    val span = TelemetryManager.getTracer(RDCT).spanBuilder(decrypt(757064597, 757053668, key.toInt())).startSpan()
    try {
      // The span is made current so that work done during initialization is recorded under it.
      span.makeCurrent().use {
        UnattendedModeManagerImpl.getInstance().initUnattendedMode(listenInetAddress, listenPort)

        // A null link throws here, and the span is then marked as an error by the generic handler.
        val starterUrl = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!

        println(decrypt(757064592, 757070919, key.toInt()) + starterUrl)
        logger.info(decrypt(757064593, -757042540, key.toInt()) + starterUrl)
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown without marking the span as an error, so a cancelled start is not
      // reported as a failure.
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      // The span is ended on success, on cancellation and on failure alike.
      span.end()
    }
  }

  /**
   * Returns a new Options instance on each call, holding two options. Each takes one argument and
   * is named by its decoded long name, so callers can parse with it independently.
   */
  internal fun buildCommonRemoteModeCliOptions(): Options {
    val key = 65863255422983L
    val result: Options = Options()
    result.addOption(Option.builder("")
      .longOpt(decrypt(-68070715, -68081139, key.toInt()))
      .desc(decrypt(-68070714, -68063286, key.toInt()))
      .hasArg()
      .argName(decrypt(-68070713, -68081162, key.toInt()))
      .build())
    result.addOption(Option.builder("")
      .longOpt(decrypt(-68070720, 68067059, key.toInt()))
      .desc(decrypt(-68070719, -68070431, key.toInt()))
      .hasArg()
      .argName(decrypt(-68070718, 68087790, key.toInt()))
      .build())
    return result
  }

  /**
   * Calls the static method resolved from [methodId] with [arguments], unwrapping exceptions thrown by the target.
   */
  private fun invokeResolved(methodId: Long, key: Long, vararg arguments: Any?): Any? {
    // Arguments are packed before the method is resolved. The target is invoked as a static
    // method, hence the null receiver.
    val packed = ReflectiveInvoker.packArguments(*arguments)
    val method = ReflectiveInvoker.resolveMethod(methodId, key)
    try {
      return method.invoke(null, *packed)
    }
    catch (e: InvocationTargetException) {
      // Rethrowing the target exception lets callers see the original failure instead of the
      // reflection wrapper.
      throw e.targetException
    }
  }

  /**
   * Splits [data] into length-prefixed chunks, unmasks each one and appends it to [encryptedStrings].
   * Returns the next free slot.
   */
  private fun unpackStrings(data: String, firstLength: Int, salt: Int, start: Int): Int {
    var count = start
    var index = 0
    var length = firstLength
    while (true) {
      // Each character is unmasked with salt xor CHUNK_KEYS[i % 7], with i restarting at 0 for
      // each chunk. For example, the ninth character uses CHUNK_KEYS[1].
      val chars = data.substring(index, index + length).toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (salt xor CHUNK_KEYS[i % 7])).toChar()
      }
      encryptedStrings[count++] = String(chars).intern()
      index += length
      if (index >= data.length) return count
      // After each chunk, one character gives the length of the next chunk, and reading resumes
      // just past it. For example, with firstLength 3, the character at index 3 holds the next
      // length and the next chunk starts at index 4.
      length = data[index].code
      index++
    }
  }

  /**
   * Decodes the packed string selected by [id] and [key], caching the result.
   */
  private fun decrypt(id: Int, seed: Int, key: Int): String {
    // The 16-bit index must fall within the 32 slots; the same id and key always select the same
    // slot.
    val index = (id xor key xor 0x2adb) and 0xffff
    // Once a slot is decoded it is cached, and later calls return the cached text whatever seed
    // they pass.
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both starting keys are wrapped into 0..255. For example, a low byte of 16 with a shift of
      // 40 gives -24, which becomes 232.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within a byte and then mixed with the decoded character.
          // For example, a key of 1 becomes 32 before the xor. Even and odd positions keep
          // separate keys.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
