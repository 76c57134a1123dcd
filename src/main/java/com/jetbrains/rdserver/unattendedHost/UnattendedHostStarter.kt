/*
 * Starts the IDE as an unattended remote-development host: it parses the host's command line with
 * Apache Commons CLI, binds the listening endpoint through UnattendedModeManagerImpl, prints
 * connection links, and then either opens the project given on the command line or postpones the
 * welcome frame. premain and start run UnattendedStarterUtil before delegating to IdeStarter, and
 * openProjectIfNeeded feeds the same arguments into processExternalCommandLine. Failures caught
 * during binding or project handling become a CliResult with exit code 3, which makes
 * openProjectIfNeeded schedule an application exit. Log and message text comes from a cached
 * string table in the companion through decryptString, keyed by per-call numbers.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.featureStatistics.fusCollectors.LifecycleUsageTriggerCollector
import com.intellij.ide.AppLifecycleListener
import com.intellij.ide.CliResult
import com.intellij.ide.getCommandNameFromExtension
import com.intellij.idea.IdeStarter
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.ControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.impl.span
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.RemoteDevProtocolUtil
import com.intellij.remoteDev.util.SshLinkConnectionDetails
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.links.handlers.UriHandler
import com.jetbrains.rdserver.ports.FixedRemotePort
import com.jetbrains.rdserver.ports.PortDefaults
import com.jetbrains.rdserver.ports.RemotePort
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import com.jetbrains.rdserver.unattendedHost.status.UnattendedHostRecentTrackingHelper

import io.opentelemetry.api.trace.StatusCode

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.net.InetAddress
import java.nio.file.Paths
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.apache.commons.cli.CommandLine
import org.apache.commons.cli.DefaultParser
import org.apache.commons.cli.Options
import org.apache.commons.cli.ParseException

/**
 * Subclasses can change the fallback listen port through defaultPort, turn on the legacy warning
 * through isLegacy and react to a ready connection through onConnectionInitialized; the parsing
 * and startup flow stays in this class.
 */
@Suppress("UnstableApiUsage")
open class UnattendedHostStarter : IdeStarter() {

    /**
     * When true, start logs a warning built around the command name resolved for this starter,
     * before any other startup work.
     */
    protected open val isLegacy: Boolean
        get() = false

    /**
     * Final and false, so no subclass can report this starter as headless.
     */
    final override val isHeadless: Boolean
        get() = false

    /**
     * UnattendedStarterUtil.premain runs before the platform's own premain, so its setup is in
     * place before IdeStarter's preparation begins.
     */
    override fun premain(args: List<String>) {
        UnattendedStarterUtil.premain()
        super.premain(args)
    }

    /**
     * UnattendedStarterUtil.start receives the fallback port, the raw arguments and the shared
     * cliOptions before IdeStarter.start runs; the legacy warning, if any, is logged first.
     */
    override suspend fun start(args: List<String>) {
        // Long.toInt keeps only the low 32 bits of the literal, and that value is the key passed
        // to decryptString for this method's strings.
        val stringKey = 130087349468434L.toInt()
        if (isLegacy) {
            val cliPrefix = getCommandNameFromExtension(this@UnattendedHostStarter)
            logger.warn(decryptString(1380015161, 1380009583, stringKey) + cliPrefix
                + decryptString(1380015162, 1380015744, stringKey))
        }

        UnattendedStarterUtil.start(defaultPort, args, cliOptions)

        super.start(args)
    }

    /**
     * This override announces the app frame inside a telemetry span, records the IDE start in a
     * separate coroutine, and runs the whole host startup through processExternalCommandLine with
     * the same arguments.
     */
    override suspend fun openProjectIfNeeded(
        args: List<String>,
        app: Application,
        coroutineScope: CoroutineScope,
        publisher: AppLifecycleListener,
    ) {
        span(decryptString(-105610006, -105582280, 136919156843972L.toInt())) {
            publisher.appFrameCreated(args)
        }

        // Launched rather than called, so usage collection does not hold up the startup steps
        // below.
        coroutineScope.launch {
            LifecycleUsageTriggerCollector.onIdeStart()
        }

        // With a null current directory, relative paths are made absolute by ensureAbsolutePath
        // against the process working directory.
        val cliResult = this.processExternalCommandLine(args = args, currentDirectory = null)
        val unattendedHostTcpLinkString = UnattendedModeManagerImpl.getInstance().remoteDevDirectLink()!!
        // The link is passed to onConnectionInitialized only on exit code 0, so subclasses see it
        // only after a successful start.
        if (0 == cliResult.exitCode) onConnectionInitialized(application.lifetime, unattendedHostTcpLinkString)

        // A failing result from reportStartupException carries the message and stack trace, so it
        // is both logged and echoed on standard output.
        if (cliResult.message != null) {
            val msg = cliResult.message
            logger.info(msg)
            println(msg)
        }

        // Any non-zero exit code, such as 3 from reportStartupException, schedules the application
        // exit on the event queue instead of exiting inside this coroutine.
        if (0 != cliResult.exitCode) application.invokeLater { application.exit(true, true, false) }
    }

    override fun canProcessExternalCommandLine(): Boolean {
        return true
    }

    /**
     * Used when no -p option is given and passed to UnattendedStarterUtil.start; subclasses
     * override it to change the fallback listen port.
     */
    open val defaultPort: RemotePort
        get() {
            return PortDefaults.DEFAULT as RemotePort
        }

    /**
     * Parses options, binds the host, prints links, then opens a project or postpones the welcome
     * frame; it returns CliResult.OK on success, the help result on bad options, and exit code 3
     * for failures caught during binding or project handling.
     */
    override suspend fun processExternalCommandLine(args: List<String>, currentDirectory: String?): CliResult {
        // The seed stays a Long because the reflective method lookup below uses all 64 bits, while
        // string decryption uses only its low 32 bits.
        val keySeed = 137369810721859L
        val stringKey = keySeed.toInt()
        val parser = DefaultParser()
        val cli: CommandLine
        try {
            cli = parser.parse(cliOptions, args.toTypedArray())
        } catch (e: ParseException) {
            // A parse failure does not throw; it returns the help result built from the same
            // cliOptions.
            return printHelpAndExitWithError(decryptString(-423281297, -423265698, stringKey), cliOptions)
        }

        // If this option is present the method stops with the help result before any binding
        // happens.
        if (cli.hasOption(decryptString(-423281298, 423278532, stringKey))) {
            return printHelpAndExitWithError(decryptString(-423281311, -423271202, stringKey), cliOptions)
        }

        logger.info(decryptString(-423281312, -423265282, stringKey))

        val modeManager = UnattendedModeManagerImpl.getInstance()

        // The -p value must parse as an Int; a non-numeric value throws NumberFormatException out
        // of this method, since only ParseException is caught above.
        val unattendedHostListenPortString = cli.getOptionValue('p')
        val unattendedHostListenPort =
            if (unattendedHostListenPortString != null) FixedRemotePort(unattendedHostListenPortString.toInt()) as RemotePort
            else defaultPort

        // InetAddress.getByName accepts a host name or literal address; when -l is absent, null is
        // passed on to initUnattendedMode.
        val unattendedHostListenAddrString = cli.getOptionValue('l')

        val unattendedHostListenAddrMaybe =
            if (unattendedHostListenAddrString != null) InetAddress.getByName(unattendedHostListenAddrString)
            else null

        // Collects notes about values that fell back to defaults; prettyPrintLinks receives the
        // list, and none of these notes stops startup.
        val errors = ArrayList<String>()

        // Each helper returns a value plus an optional error, and only a present error is added to
        // the list.
        val sshLinkHost = getSshLinkHost(cli)
        sshLinkHost.error?.let(errors::add)

        val sshLinkUser = getSshLinkUser(cli)
        sshLinkUser.error?.let(errors::add)

        // A missing SSH port falls back to 22 and adds a note to errors; a present value must
        // parse as an Int.
        val sshLinkPortArg = cli.getOptionValue(decryptString(-423281309, -423267624, stringKey))?.toInt()
        val sshLinkPort =
            if (sshLinkPortArg == null) {
                val missingPortMessage = decryptString(-423281310, -423272360, stringKey)
                logger.trace(missingPortMessage)
                errors.add(missingPortMessage)
                22
            } else cli.getOptionValue(decryptString(-423281307, 423270522, stringKey))?.toInt()!!

        // true when the flag is given or no project path follows the command name
        val sshLinkRemoteProjectPathMissing =
            cli.hasOption(decryptString(-423281308, -423273544, stringKey)) || cli.args.size <= 1

        // Positional arguments are at most the command name, the client home path and the remote
        // project path; a fourth makes error throw IllegalStateException, which is outside every
        // try below and leaves the method.
        if (cli.args.size > 3) {
            error(decryptString(-423281305, 423279732, stringKey))
        }

        // For example, positional arguments [cmd, proj] give proj made absolute against the
        // working directory as the client home path, and a null remote project path.
        val sshLinkClientHomePath = cli.args.getOrNull(1).ensureAbsolutePath()

        val sshLinkRemoteProjectPath = cli.args.getOrNull(2).ensureAbsolutePath()

        // The root span covers only binding and link printing; the project handling further down
        // runs after the span has ended.
        val ideaTracer = TelemetryManager.getTracer(RDCT)
        val unattendedStartRootSpan = ideaTracer
            .spanBuilder(decryptString(-423281288, 423290985, stringKey))
            .startSpan()

        try {
            // use closes the scope on every exit, including the early return from
            // reportStartupException and return@use, so the span's context does not stay current.
            unattendedStartRootSpan.makeCurrent().use {
                val unattendedHostTcpAddr =
                    try {
                        // Binding failures become exit code 3 right here; the non-local return
                        // leaves processExternalCommandLine, and the finally block still ends the
                        // span.
                        modeManager.initUnattendedMode(unattendedHostListenAddrMaybe, unattendedHostListenPort)
                    } catch (throwable: Throwable) {
                        return reportStartupException(throwable)
                    }

                // The process id goes to standard output as well as the log, so it is visible to
                // whatever launched the host.
                val currPid = ProcessHandle.current().pid()
                println(decryptString(-423281283, -423278939, stringKey) + currPid)

                logger.info(decryptString(-423281284, 423266579, stringKey) + currPid)
                logger.info(decryptString(-423281281, 423282835, stringKey) + unattendedHostTcpAddr.address.second)
                // This value is always logged masked.
                logger.info(decryptString(-423281282, 423287418, stringKey) + "***")

                // Read only after initUnattendedMode has succeeded; the not-null assertion throws
                // if the manager has no link.
                val unattendedHostTcpLinkString = modeManager.remoteDevDirectLink()!!
                logger.info(decryptString(-423281295, -423271518, stringKey) + unattendedHostTcpLinkString)

                val unattendedHostHomePath = PathManager.getHomePath()
                logger.info(decryptString(-423281293, 423271922, stringKey) + unattendedHostHomePath)

                // Without a client home path no SSH links can be built, so only the TCP link is
                // printed; return@use leaves the span block, and the code below then postpones the
                // welcome frame.
                if (sshLinkClientHomePath == null) {
                    logger.info(decryptString(-423281289, -423288406, stringKey))
                    prettyPrintLinks(unattendedHostTcpLinkString, null, null, errors)
                    return@use
                }

                logger.info(decryptString(-423281294, 423276281, stringKey) + sshLinkClientHomePath)

                // Both links below are built from the same parameters, so the HTTP and gateway
                // links describe one host, port, user and pair of paths.
                val sshLinkConnectionDetailsUnattendedHost = SshLinkConnectionDetails(
                    unattendedHostHomePath,
                    sshLinkClientHomePath,
                    sshLinkHost.value,
                    sshLinkPort,
                    sshLinkUser.value,
                )

                val sshLinkUnattendedHostHttpLinkString =
                    RemoteDevProtocolUtil.createHttpUrl(
                        sshLinkConnectionDetailsUnattendedHost.toParams()
                    )
                logger.info(decryptString(-423281291, -423266732, stringKey) + sshLinkUnattendedHostHttpLinkString)

                val sshLinkUnattendedHostGatewayLinkString =
                    RemoteDevProtocolUtil.createGatewayUrl(sshLinkConnectionDetailsUnattendedHost.toParams())
                logger.info(decryptString(-423281292, 423290718, stringKey) + sshLinkUnattendedHostGatewayLinkString)

                // Registers the pair of links with UriHandler before they are printed.
                UriHandler.getInstance().rememberLinkBySSH(
                    sshLinkUnattendedHostHttpLinkString,
                    sshLinkUnattendedHostGatewayLinkString,
                )

                prettyPrintLinks(
                    unattendedHostTcpLinkString,
                    sshLinkUnattendedHostHttpLinkString,
                    sshLinkUnattendedHostGatewayLinkString,
                    errors,
                )
            }
        } catch (exception: CancellationException) {
            // Cancellation is rethrown without marking the span as failed.
            throw exception
        } catch (throwable : Throwable) {
            // Any other failure marks the span ERROR and propagates; unlike binding failures it is
            // not turned into a CliResult here.
            unattendedStartRootSpan.setStatus(StatusCode.ERROR)
            throw throwable
        } finally {
            // Ending the span in finally keeps it from staying open on any exit path.
            unattendedStartRootSpan.end()
        }

        try {
            // the called method is resolved at runtime from an id and a key
            val lookupArguments = ReflectiveCalls.packArguments(decryptString(-423281290, -423266817, stringKey))
            // The Long seed selects the method together with the id; the arguments are packed from
            // a table string and the method is called as static, with a null receiver.
            val lookupMethod: Method = ReflectiveCalls.resolveMethod(6811742872369223685L, keySeed)
            val lookupResult = try {
                lookupMethod.invoke(null, *lookupArguments) as String?
            } catch (e: InvocationTargetException) {
                // Unwrapping lets reportStartupException report the real cause instead of
                // InvocationTargetException.
                throw e.targetException
            }
            // A null result, or anything toBooleanWithNumerics does not map to true, counts as
            // false because the comparison is against true.
            val isAutoOpenRecentProject = UnattendedModeManagerImpl.toBooleanWithNumerics(lookupResult) == true

            if (isAutoOpenRecentProject) {
                // invokeAndWait blocks this coroutine until the single-option dialog is closed, so
                // project handling waits for the user.
                application.invokeAndWait {
                    val dialogKey = 46999972613134L.toInt()
                    MessagesService.getInstance().showMessageDialog(
                        project = null,
                        message = decryptString(145517853, 145515637, dialogKey),
                        title = decryptString(145517854, 145504039, dialogKey),
                        options = arrayOf(decryptString(145517852, 145501485, dialogKey)),
                        icon = null,
                        doNotAskOption = null,
                    )
                }
            }

            // The project is opened only when a client home path exists and the remote project
            // path flag is absent; otherwise the welcome frame is postponed on the event queue.
            if (sshLinkRemoteProjectPathMissing || sshLinkClientHomePath == null) {
                application.invokeLater {
                    LuxHostService.getInstance()
                        .postponeWelcomeFrameShowing()
                }
            } else {
                // Status renewal starts before the project opens, so tracking is already running
                // once the project exists.
                UnattendedHostRecentTrackingHelper.startCommonStatusRenewal()
                val project = modeManager.openProject(sshLinkClientHomePath)
                // The remote project path, null when only two positional arguments were given, is
                // stored on the project under the manager's key.
                project.putUserData(
                    UnattendedModeManagerImpl.UNATTENDED_HOST_PROJECT_LINK_KEY,
                    sshLinkRemoteProjectPath,
                )

                logger.info(decryptString(-423281335, -423290274, stringKey) + sshLinkClientHomePath
                    + decryptString(-423281336, -423278327, stringKey) + project.basePath)
            }
        } catch (throwable: Throwable) {
            // Failures from the lookup, the dialog or opening the project become exit code 3,
            // after the links have already been printed.
            return reportStartupException(throwable)
        }

        return CliResult.OK
    }

    // Hook for subclasses; does nothing by default.
    protected open fun onConnectionInitialized(lifetime: Lifetime, tcpLink: String) {
    }

    /**
     * An explicit option wins and carries no error; otherwise the detected SSH host address is
     * used and a note about the fallback is returned as the error. If detection throws, it is
     * logged, no error is returned, and a fixed table string becomes the value.
     */
    private fun getSshLinkHost(cliResult: CommandLine): OptionWithError {
        val stringKey = 98179521242478L.toInt()
        var argument: String? = cliResult.getOptionValue(decryptString(863798369, 863817703, stringKey))
        if (argument != null) return OptionWithError(argument)
        var errorMessage: String? = null
        try {
            argument = getSshHostAddress()
            errorMessage = decryptString(863798370, 863817861, stringKey) + argument +
                decryptString(863798371, 863802072, stringKey)
            logger.trace(errorMessage)
        } catch (e: IllegalStateException) {
            logger.warn(decryptString(863798380, 863828983, stringKey) + e.message)
        } catch (e: Throwable) {
            logger.error(decryptString(863798381, -863813498, stringKey), e)
        }
        return OptionWithError(argument ?: decryptString(863798382, 863807660, stringKey), errorMessage)
    }

    /**
     * Same scheme as getSshLinkHost, with getUserName as the fallback source of the user name.
     */
    private fun getSshLinkUser(cliResult: CommandLine): OptionWithError {
        val stringKey = 99019256006818L.toInt()
        var argument: String? = cliResult.getOptionValue(decryptString(-1214977629, -1214992470, stringKey))
        if (argument != null) return OptionWithError(argument)
        var errorMessage: String? = null
        try {
            argument = getUserName()
            errorMessage = decryptString(-1214977628, 1214999049, stringKey) + argument +
                decryptString(-1214977627, -1215003566, stringKey)
            logger.trace(errorMessage)
        } catch (e: IllegalStateException) {
            logger.warn(decryptString(-1214977626, 1215001761, stringKey) + e.message)
        } catch (e: Throwable) {
            logger.error(decryptString(-1214977625, 1214988128, stringKey), e)
        }
        return OptionWithError(argument ?: decryptString(-1214977608, -1214991158, stringKey), errorMessage)
    }

    /**
     * ProcessCanceledException and ControlFlowException are logged with a fixed message and
     * without the throwable; anything else is logged with its stack trace.
     */
    private fun logStartupException(t: Throwable) {
        val stringKey = 125922629430186L.toInt()
        if (t is ProcessCanceledException) {
            logger.error(decryptString(-1516713295, 1516722234, stringKey))
            return
        }
        if (t is ControlFlowException) {
            logger.error(decryptString(-1516713294, -1516731844, stringKey))
            return
        }

        logger.error(decryptString(-1516713293, -1516713058, stringKey), t)
    }

    /**
     * Prints the message and stack trace to standard error between two marker lines, logs the
     * throwable, and returns exit code 3 with the same text as the result message.
     */
    private fun reportStartupException(t: Throwable): CliResult {
        val stringKey = 128685188219896L.toInt()
        val defaultMsg = t.message
        val stackTrace = t.stackTraceToString()
        val additionalInfo =
            decryptString(-621878554, 621880856, stringKey) + defaultMsg +
                decryptString(-621878553, 621899772, stringKey) + stackTrace
        System.err.println(decryptString(-621878556, 621903341, stringKey))
        System.err.println(additionalInfo)
        System.err.println(decryptString(-621878555, -621880202, stringKey))

        logStartupException(t)
        return CliResult(3, additionalInfo)
    }

    /**
     * Property initializers run in declaration order, so the shift table and both string arrays
     * must stay above cliPrefix and canonicalCommandName, which call decryptString while the
     * companion initializes.
     */
    companion object {
        // per-string key offsets, selected by the first character of an encrypted entry
        private val SHIFT_TABLE = intArrayOf(
            229, 87, 227, 27, 67, 37, 199, 226, 48, 29, 74, 8, 215, 121, 134, 78,
            127, 205, 120, 197, 230, 6, 185, 82, 15, 97, 85, 152, 41, 194, 187, 102,
            45, 110, 222, 246, 101, 214, 92, 20, 118, 77, 190, 99, 156, 250, 219, 124,
            244, 183, 238, 19, 28, 96, 26, 166, 62, 116, 22, 253, 58, 248, 17, 122,
            66, 137, 65, 225, 9, 220, 131, 153, 133, 43, 83, 79, 237, 210, 5, 93,
            163, 223, 42, 2, 86, 206, 169, 233, 171, 69, 100, 161, 63, 71, 55, 146,
            72, 119, 95, 242, 76, 231, 240, 213, 30, 136, 23, 148, 158, 224, 218, 21,
            132, 4, 203, 201, 241, 35, 173, 186, 34, 24, 167, 47, 252, 149, 204, 125,
            144, 36, 184, 60, 103, 10, 147, 53, 70, 216, 165, 178, 138, 243, 155, 188,
            61, 84, 162, 40, 142, 232, 154, 141, 200, 174, 255, 245, 109, 159, 51, 107,
            44, 247, 106, 112, 117, 13, 179, 195, 11, 114, 32, 181, 14, 139, 202, 89,
            38, 150, 12, 234, 54, 105, 18, 64, 91, 115, 249, 16, 251, 143, 39, 88,
            198, 239, 81, 7, 228, 56, 94, 182, 170, 73, 193, 75, 129, 211, 111, 151,
            80, 98, 191, 217, 57, 235, 31, 157, 208, 25, 126, 113, 68, 3, 221, 130,
            123, 145, 212, 192, 196, 108, 135, 254, 50, 236, 128, 90, 175, 52, 180, 168,
            46, 176, 207, 209, 33, 177, 172, 160, 0, 104, 189, 1, 59, 140, 164, 49,
        )

        /**
         * Holds the still-encoded entries; decryptString indexes it by slot and asserts the entry
         * is not null.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        /**
         * Cache parallel to encryptedStrings, with the same 62 slots; each slot is filled on first
         * use and reused afterwards.
         */
        private val decryptedStrings = arrayOfNulls<String>(62)

        @JvmField
        val cliPrefix: String = decryptString(1054816704, 1054806928, 67054084249814L.toInt())

        @JvmField
        val canonicalCommandName: String = decryptString(1054816705, 1054820115, 67054084249814L.toInt())

        @JvmStatic
        protected val logger: Logger = Logger.getInstance(UnattendedHostStarter::class.java)

        /**
         * Shared by start, parsing and help output so they all see the same option definitions.
         */
        val cliOptions: Options = buildNoLobbyStarterCliOptions()

        private const val RENEW_TIMEOUT = 300000L

        /**
         * Null stays null; a relative path is resolved against the process working directory, so
         * proj becomes that directory plus proj, and an absolute path is returned as given.
         */
        private fun String?.ensureAbsolutePath(): String? {
            if (this == null) return null
            val path = Paths.get(this)
            return path.toAbsolutePath().toString()
        }

        // Splits the two encoded blobs into length-prefixed chunks and unmasks each chunk.
        private fun decodeStringTable(): Array<String?> {
            // Sized to 62 like decryptedStrings; each decoded chunk fills the next index.
            val table = arrayOfNulls<String>(62)
            var index = 0
            var blob = ""
            var blobLength = blob.length
            var chunkLength = 4
            var mask = 46
            var position = -1
            var secondBlob = false
            // Each pass reads one chunk, unmasks it, then reads the next chunk's length from the
            // character right after it; when a blob runs out the loop switches once to the second
            // blob with its own first length and mask, and stops after that.
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                for (i in chars.indices) {
                    // The salt cycles with period 7 over a chunk's positions and is combined with
                    // the blob's mask; for example position 8 uses salt 21, since 8 % 7 is 1.
                    val salt = when (i % 7) {
                        0 -> 99
                        1 -> 21
                        2 -> 31
                        3 -> 96
                        4 -> 41
                        5 -> 106
                        else -> 54
                    }
                    chars[i] = (chars[i].code xor (mask xor salt)).toChar()
                }
                // intern makes equal entries share one String instance.
                table[index++] = String(chars).intern()
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                if (secondBlob) break
                secondBlob = true
                blob = ""
                blobLength = blob.length
                chunkLength = '+'.code
                mask = 3
                position = -1
            }
            return table
        }

        // Decrypts and caches one entry of the string table.
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot comes from id, key and a fixed constant, cut to 16 bits; it must land
            // inside the 62 entries, or the array access throws.
            val slot = (id xor key xor 0x612a) and 0xffff
            // A cached entry is returned whatever seed is passed, so only the first call for a
            // slot does the work.
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The first encoded character, cut to a byte, picks the shift that lowers both
            // starting keys.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // Wraps into 0 to 255: for example, a low byte of 10 with shift 30 gives -20, which
            // becomes 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd key uses the second byte of the mixed value, lowered and wrapped the same
            // way.
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions each run their own key, which after every character is
            // rotated right by 3 bits within a byte and XORed with the decoded character; for
            // example a key of 1 rotates to 32 before that XOR.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The interned result is stored in the cache slot before returning.
            val decoded = String(chars).intern()
            decryptedStrings[slot] = decoded
            return decoded
        }
    }
}
