/*
 * Answers SSH agent requests that a remote host sends over the client session protocol: listing
 * identities, and signing data with keys kept on this machine. appSessionInitialized registers the
 * two request handlers on a background scheduler and mirrors the forwarding setting into the
 * model's enabled flag, updating it whenever the setting changes. Each request passes through
 * configureConnectionWithUserNotification, which refuses when forwarding is off, reuses stored
 * parameters that still validate, and otherwise blocks on a consent dialog.
 * createConnectionFromParams then opens either the installed agent or an isolated agent loaded
 * with a single key file. Log texts and message keys come from a string table that the companion
 * decodes once and decrypts per entry on demand.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.C.Q
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog

import java.io.File
import java.nio.file.Files
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope

class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope) : ClientSessionListener {

  // Creates the isolated SSH agent with a lazy delegate
  private val isolatedAgentConnector: IsolatedSshAgentConnector by lazy {
    // The isolated agent is built only when a SpecifiedKey request first needs it, and the same
    // instance then serves every later request of this endpoint.
    val askPassSupport = IsolatedSshAgentConnector.createIdeaAskPassSupport()
    IsolatedSshAgentConnector.createConnector(askPassSupport) {
      // The binaries directory is passed as a lambda, so it is resolved inside the connector
      // rather than while this property initializes.
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
  }

  // Connects to an installed SSH agent
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 29075693602717L
    // The factory result is used as a pair: its first element is the connector and its second is
    // only appended to the trace message. A null result, or a null first element, leads to the
    // else branch.
    val connector = SshConnectionService.getInstance().agentProxyConnectorFactory.get()?.also {
      logger.trace {
        decryptString(1234941540 + (-26566).toChar().code, 1234941540 + 29587, seed.toInt()) + it.second
      }
    }?.first
    // With no connector, the user gets an informational notification and the caller receives null,
    // which the request handlers turn into an empty or failure result.
    return if (connector != null) {
      SshAgentConnectionOverProxy(AgentProxy(connector))
    }
    else {
      logger.debug { decryptString(1234941540 + (-26567).toChar().code, -1234941540 + -(-20096).toChar().code, seed.toInt()) }
      notify(
        PlatformFrontendSplitBundle.message(decryptString(1234941540 + (-26568).toChar().code,
                                                          -1234941540 + -(-24165).toChar().code, seed.toInt())),
        NotificationType.INFORMATION
      )
      null
    }
  }

  /**
   * Binds the SSH agent proxy to an app [session]
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    // The scheduler is bound to the session lifetime, so handlers registered on it stop running
    // when the session ends.
    val scheduler = createBackgroundScheduler(lifetime, javaClass.name)

    // Retrieve the SSH-agent Model
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel

    // Handlers are set before the enabled flag is published, so they already exist once the flag
    // becomes true.
    initCallbacks(sshAgentProxyModel, scheduler)

    // Initialize the SSH-agent forwarding state
    val isEnabled: Boolean = SshAgentForwardingSettings.getInstance().forwardingEnabled
    sshAgentProxyModel.enabled.set(isEnabled)

    // The subscription's disposable is nested in the session lifetime, so the listener is removed
    // together with the session and never writes to a model from an ended session.
    application.messageBus.connect(lifetime.createNestedDisposable())
      .subscribe(SshAgentForwardingSettingsListener.TOPIC, object : SshAgentForwardingSettingsListener {
        override fun forwardingEnabledChanged(enabled: Boolean) {
          sshAgentProxyModel.enabled.set(enabled)
        }
      })
  }

  /**
   * Initializes handlers for incoming requests from the host
   */
  private fun initCallbacks(sshAgentProxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Runs on the background scheduler. A null connection (forwarding off, dialog cancelled or no
    // agent) yields an empty identity list rather than an error, so the host always gets a
    // completed task.
    sshAgentProxyModel.requestIdentities.set(null, scheduler) { lifetime: Lifetime, req: RequestIdentitiesArg ->
      val seed = 81454455093934L
      logger.trace { decryptString(-400287780 - 25643, -400287780 - 26258, seed.toInt()) }

      val sshConnection = configureConnectionWithUserNotification(decryptString(-400287780 - 25642, 400287780 + 23202, seed.toInt()),
                                                                  req.requesterProcess) ?: run {
        return@set RdTask.fromResult(emptyList())
      }

      try {
        RdTask.fromResult(sshConnection.requestIdentities(req))
      }
      catch (t: Throwable) {
        // When the exception has no message, the notification uses a fixed fallback text in its
        // place.
        notify(PlatformFrontendSplitBundle.message(decryptString(-400287780 - 25641, 400287780 + 9628, seed.toInt()),
                                                   t.message ?: decryptString(-400287780 - 25630, -400287780 - 30387, seed.toInt())),
               NotificationType.WARNING)
        logger.warn(decryptString(-400287780 - 25680, -400287780 - 26250, seed.toInt()), t)
        RdTask.fromResult(emptyList())
      }
    }

    // The same pattern as the identities handler, except that every failure path answers with a
    // FailureSignRequestResult instead of an empty list.
    sshAgentProxyModel.signRequest.set(null, scheduler) { lifetime: Lifetime, arg: SignRequestArg ->
      val seed = 103143493510805L
      logger.trace { decryptString(146143050 - (-30826).toChar().code, 146143050 - (-13760).toChar().code, seed.toInt()) + arg }

      val sshConnection = configureConnectionWithUserNotification(decryptString(146143050 - (-30825).toChar().code,
                                                                                -146143050 - -(-12839).toChar().code,
                                                                                seed.toInt()),
                                                                  arg.requesterProcess) ?: run {
        return@set RdTask.fromResult(FailureSignRequestResult())
      }

      try {
        // Only exceptions thrown by sign reach the catch block. Failures while building the
        // connection have already been handled and mapped to null.
        val signResult: SignRequestResult = sshConnection.sign(arg)
        logger.trace { decryptString(146143050 - (-30824).toChar().code, 146143050 - (-20422).toChar().code, seed.toInt()) }
        RdTask.fromResult(signResult)
      }
      catch (t: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(146143050 - (-30823).toChar().code,
                                                                 146143050 - (-26584).toChar().code, seed.toInt()),
                                                   t.message ?: decryptString(146143050 - (-30779).toChar().code,
                                                                              146143050 - 31288, seed.toInt())),
               NotificationType.WARNING)
        logger.warn(decryptString(146143050 - (-30822).toChar().code, -146143050 - -(-24212).toChar().code, seed.toInt()), t)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  private fun configureConnectionWithUserNotification(
    operationComment: String,
    requesterProcess: SshRequesterProcessInfo,
  ): SshAgentConnection? {
    val seed = 60131488548184L
    val sshAgentSettings = SshAgentForwardingSettings.getInstance()

    // When forwarding is off, the request is refused before any dialog appears and before stored
    // parameters are looked at.
    if (!sshAgentSettings.forwardingEnabled) {
      logger.trace { decryptString(-1946389500 - 26535, -1946389500 - 25043, seed.toInt()) }
      return null
    }

    // This check only writes a trace line. Execution continues the same way whatever the call
    // returns.
    if (Q.c.C().C() == null) {
      logger.trace { decryptString(-1946389500 - 26546, -1946389500 - 16807, seed.toInt()) }
    }

    // The last dialog state is reused so that the dialog opens with the user's previous choices.
    // If none exists, a fresh state is used.
    val authState = sshAgentSettings.lastDialogAuthState ?: AuthDialogState()

    val sessionParams = sshAgentSettings.connectionParams
    // Stored parameters skip the dialog only while they still validate. For example, a
    // SpecifiedKey whose file has since been deleted fails validation, and the user is asked
    // again.
    val connectionParams = if (sessionParams != null && isConnectionParametersValid(sessionParams)) {
      logger.trace { decryptString(-1946389500 - 26545, -1946389500 - 11632, seed.toInt()) + sessionParams }
      sessionParams
    }
    else {
      logger.trace { decryptString(-1946389500 - 26548, 1946389500 + 27932, seed.toInt()) }
      // No valid connection parameters, ask the user
      var doContinue = false

      // invokeAndWait blocks this background thread until the dialog closes on the UI thread.
      // doContinue is written inside the lambda and read only after the call returns.
      application.invokeAndWait({
                                  val dialog = SshAuthRequestDialog(coroutineScope, authState, requesterProcess)
                                  doContinue = dialog.show() == DialogWrapper.OK_EXIT_CODE
                                  // Dialog edits reach authState only on OK. A cancel leaves the
                                  // shared state untouched.
                                  if (doContinue) {
                                    dialog.applyChangesToState()
                                  }
                                })

      if (!doContinue) {
        logger.debug { "$operationComment${decryptString(-1946389500 - 26547, 1946389500 + 20834, seed.toInt())}" }
        return null
      }

      // The confirmed state is stored as the next dialog's starting point, whichever access type
      // was chosen.
      sshAgentSettings.lastDialogAuthState = authState
      when (authState.accessType) {
        // Only AllowForSession stores the parameters in currentSessionParams. AllowForThisRequest
        // keeps nothing beyond lastDialogAuthState, so the next request asks again unless stored
        // parameters validate.
        ProvideAccessType.AllowForSession -> {
          // save it for this session
          sshAgentSettings.currentSessionParams = authState.connectionParams
        }

        ProvideAccessType.AllowForThisRequest -> {
          logger.trace { decryptString(-1946389500 - 26542, 1946389500 + 20771, seed.toInt()) }
        }
      }
      // The parameters just confirmed in the dialog are used for this request, whatever access
      // type was chosen.
      authState.connectionParams
    }

    return createConnectionFromParams(connectionParams)
  }

  private fun createConnectionFromParams(connectionParams: ConnectionParams): SshAgentConnection? {
    val seed = 97488357044611L
    when (connectionParams.forwardingType) {
      ForwardingType.LocalAgent -> {
        // Exceptions from the installed agent lookup are logged, shown as an informational
        // notification and mapped to null, so the request handlers never see them.
        return try {
          getSshAgentConnection()
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-1189329180 - 20056, -1189329180 - 27075, seed.toInt()), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1189329180 - 20053, 1189329180 + (-26005).toChar().code, seed.toInt()),
                                                     t.message ?: decryptString(-1189329180 - 20054,
                                                                                -1189329180 + -(-19143).toChar().code,
                                                                                seed.toInt())),
                 NotificationType.INFORMATION)
          return null
        }
      }

      ForwardingType.SpecifiedKey -> {
        return try {
          val isolatedAgentConnector = isolatedAgentConnector
          // The shared isolated agent is emptied before the key is added, so it holds only the key
          // of the current request and never keys left over from earlier ones.
          isolatedAgentConnector.clearKeys()
          isolatedAgentConnector.addSshKey(File(connectionParams.resolvedKeyPath))
          // Both branches wrap their connector in AgentProxy and SshAgentConnectionOverProxy, so
          // callers use the same connection type whichever agent serves the request.
          SshAgentConnectionOverProxy(AgentProxy(isolatedAgentConnector))
        }
        catch (t: Throwable) {
          logger.warn(decryptString(-1189329180 - 20051, 1189329180 + 21554, seed.toInt()), t)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1189329180 - 20052, 1189329180 + (-32149).toChar().code, seed.toInt()),
                                                     t.message ?: decryptString(-1189329180 - 20049, -1189329180 - 23776, seed.toInt())),
                 NotificationType.INFORMATION)
          return null
        }
      }
    }
  }

  private fun notify(message: @NlsContexts.NotificationContent String, notificationType: NotificationType) {
    val seed = 34079671360886L
    // The group id and the title both come from the string table. The content is the message
    // passed in by the caller.
    val notification = Notification(decryptString(894159540 - 30285, -894159540 - -28709, seed.toInt()),
                                    PlatformFrontendSplitBundle.message(decryptString(894159540 - 30292,
                                                                                      894159540 - (-14157).toChar().code,
                                                                                      seed.toInt())),
                                    message,
                                    notificationType)
    // The notification is raised with a null project, so it is not tied to any open project.
    notification.notify(null)
  }

  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 68684098463502L
    logger.trace { decryptString(1018544970 - 5425, 1018544970 + 8401, seed.toInt()) + connectionParams }
    // Only SpecifiedKey parameters are checked. Any other forwarding type is always considered
    // valid.
    return if (connectionParams.forwardingType != ForwardingType.SpecifiedKey) {
      logger.trace { decryptString(1018544970 - 5429, 1018544970 + 15490, seed.toInt()) }
      true
    }
    else {
      // nullize(true) turns a blank filePath into null, so the autodetected key path is used
      // instead. For example, a filePath of "   " falls back to autodetectedKeyPath.
      val filepath: String? = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath
      if (filepath == null || filepath.isBlank()) {
        logger.trace { decryptString(1018544970 - 5424, 1018544970 - 7828, seed.toInt()) + connectionParams }
        false
      }
      else {
        val path = Path.of(filepath)
        // Files.notExists returns false when existence cannot be determined, so such a path counts
        // as valid here.
        if (Files.notExists(path)) {
          logger.trace { decryptString(1018544970 - 5430, 1018544970 - 6398, seed.toInt()) + filepath }
          false
        }
        else {
          logger.trace { decryptString(1018544970 - 5429, 1018544970 + 15490, seed.toInt()) }
          true
        }
      }
    }
  }

  companion object {
    // Start offsets of the string keys, indexed by the first character of an encrypted entry
    private val keyOffsets = intArrayOf(
      252, 172, 92, 132, 178, 9, 141, 113, 85, 88,
      184, 147, 194, 24, 37, 80, 84, 195, 99, 69,
      28, 31, 71, 111, 7, 62, 201, 59, 94, 103,
      2, 145, 211, 169, 146, 5, 183, 42, 203, 182,
      19, 160, 47, 56, 154, 120, 156, 57, 148, 240,
      123, 243, 248, 190, 93, 121, 216, 218, 34, 223,
      164, 61, 30, 254, 110, 135, 167, 204, 76, 165,
      173, 86, 249, 90, 13, 247, 25, 63, 98, 53,
      225, 116, 74, 207, 87, 209, 102, 26, 177, 198,
      158, 117, 214, 97, 157, 128, 205, 221, 144, 176,
      125, 55, 152, 179, 112, 1, 196, 78, 40, 174,
      219, 161, 72, 245, 228, 38, 224, 236, 250, 8,
      21, 227, 159, 220, 32, 104, 140, 22, 175, 126,
      131, 239, 230, 251, 35, 46, 124, 188, 244, 222,
      44, 96, 109, 73, 45, 43, 242, 20, 166, 81,
      137, 151, 52, 153, 64, 79, 127, 155, 48, 238,
      16, 237, 107, 108, 41, 68, 199, 226, 150, 75,
      134, 3, 15, 29, 136, 54, 217, 138, 149, 100,
      192, 213, 36, 185, 229, 171, 101, 95, 115, 170,
      119, 246, 51, 23, 231, 187, 77, 191, 197, 118,
      11, 142, 139, 130, 91, 60, 18, 6, 65, 168,
      180, 66, 208, 215, 163, 89, 253, 49, 83, 200,
      234, 106, 241, 33, 4, 143, 181, 50, 82, 232,
      186, 27, 133, 162, 129, 235, 114, 206, 210, 212,
      58, 0, 70, 189, 202, 105, 255, 12, 14, 233,
      39, 193, 67, 17, 122, 10
    )

    /**
     * The declaration order matters. keyOffsets, encryptedStrings and decryptedStrings must be
     * initialized before any companion property that calls decryptString.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * The cache has one slot per decoded entry, matching the 43 entries that decodeStringTable
     * fills.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(43)

    /**
     * These values are computed during companion initialization, which is why they are declared
     * after the tables they read from.
     */
    private val notificationGroupId: String = decryptString(-367873204, 367865385, 50900025309799L.toInt())
    private val unknownError: String = decryptString(-367873201, -367854929, 50900025309799L.toInt())
    private val logger: Logger = logger<SshAgentProxyEndPoint>()

    // Splits the two packed segments into length-prefixed entries and XORs each with its segment key
    private fun decodeStringTable(): Array<String?> {
      val pattern = intArrayOf(1, 34, 120, 125, 111, 56, 23)
      val table = arrayOfNulls<String>(43)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk length is fixed. After that, each entry's length is the character that
      // follows the previous entry.
      var chunkLength = '\u000e'.code
      var position = -1
      var segmentKey = 6
      var secondSegment = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the segment key combined with a seven-step pattern. Index
          // j uses pattern[j % 7], so the eighth character uses pattern[0] again.
          chars[j] = (chars[j].code xor (segmentKey xor pattern[j % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += chunkLength
        // When the current segment runs out, decoding switches once to the second segment with its
        // own key (67 instead of 6). Running out of the second segment ends the loop.
        if (position < dataLength) {
          chunkLength = data[position].code
        }
        else if (!secondSegment) {
          data = ""
          dataLength = data.length
          chunkLength = '\u000e'.code
          position = -1
          segmentKey = 67
          secondSegment = true
        }
        else {
          break
        }
      }
      return table
    }

    // Decrypts an entry of the string table once and caches the result
    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // The id, the seed and the constant combine into a table index. Callers must pass values
      // whose result falls below 43, because the cache and table have only that many slots.
      val index = (id xor seed xor 0xffffc902.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The offset is selected by the low byte of the entry's first encrypted character.
        val offset = keyOffsets[chars[0].code and 0xff]
        val mixed = salt xor seed
        // Two key bytes come from salt XOR seed: the low byte for even positions and the second
        // byte for odd ones, each minus the offset and wrapped into 0 to 255. For example, a low
        // byte of 10 with an offset of 30 gives -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // After each character is decrypted, its key is rotated right by three bits within a
            // byte and XORed with the decrypted character. For example, a key of 9 (00001001)
            // rotates to 33 (00100001) before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The decrypted result is cached, so each entry is decrypted only once and later calls
        // return the same interned string.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
