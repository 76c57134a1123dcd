/*
 * Opens a client connection to a remote host and builds the protocol session stack on top of it.
 * `connect` resolves connection info, then `openWire` sets up a transport and checks it with
 * `W.C`. `connectWebSocket` then builds the wire `g` and waits for its first state that is not
 * `Q`, and `reportConnectionResult` builds the `Protocol`, the application and project sessions
 * and the resulting `ClientConnection`. Each step is recorded as a telemetry span or span event.
 * The same `lifetime` is used throughout, so ending it ends the wire, the sessions and the
 * listeners. Log, span and exception texts come from the cached table in the companion through
 * `decodeString`.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.frontend.FrontendApplicationInfo
import com.intellij.frontend.FrontendType
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.SystemInfoRt
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.C.p
import com.intellij.platform.split.connection.h.C.C.k
import com.intellij.platform.split.connection.h.C.L
import com.intellij.platform.split.connection.h.C.R
import com.intellij.platform.split.connection.h.C.U
import com.intellij.platform.split.connection.h.C.W
import com.intellij.platform.split.connection.h.C.g
import com.intellij.platform.split.connection.h.N
import com.intellij.platform.split.connection.h.Q
import com.intellij.platform.split.connection.h.T
import com.intellij.platform.split.connection.h.d
import com.intellij.platform.split.connection.h.h.h.B
import com.intellij.platform.split.connection.h.i
import com.intellij.platform.split.connection.h.w
import com.intellij.platform.split.connection.widget.WireStatsRegistryService
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.onTerminationOrNow
import com.intellij.ui.mac.foundation.MacUtil
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.rd.framework.IdKind
import com.jetbrains.rd.framework.Identities
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.framework.Serializers
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rdclient.client.createAppSession
import com.jetbrains.rdclient.client.createDefaultProjectSession
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.rdclient.protocol.FrontendProtocolInitializer
import com.jetbrains.rdclient.protocol.RdDispatcher
import com.jetbrains.rdclient.protocol.RdStartUpSerializerRegistrar
import com.jetbrains.thinclient.ThinClientId
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler
import com.jetbrains.thinclient.connection.exceptions.ConnectionException
import com.jetbrains.thinclient.connection.exceptions.ConnectionRefusedException
import com.jetbrains.thinclient.connection.security.readSecurityInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import com.jetbrains.thinclient.unattendedHost.ThinClientPasswordAuthHandler
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException

/**
 * The constructor is private, so instances come only from `Companion.create`. One instance serves
 * one `connect` call, since it shares its `lifetime` with everything that call sets up.
 */
class ConnectionManager private constructor(
  private val lifetime: Lifetime,
  private val progressWindow: ConnectionProgressWindow,
  private val pinHandler: SecureWirePinHandler
) {

  private val clientId = ThinClientId.getInstance()
  /**
   * Made of a prefix from `decodeString` followed by the client id value. It is passed to
   * `openWire` and to the wire, and it is logged.
   */
  private val clientTag = decodeString(1726716180 - (-17981).toChar().code, -1726716180 - -(-4648).toChar().code,
                                       35779645871431L.toInt()) + clientId.value
  /**
   * A second prefix followed by `clientTag`. It starts the log lines written once the first wire
   * state is known.
   */
  private val logPrefix = decodeString(1726716180 - (-17980).toChar().code, 1726716180 - (-10176).toChar().code,
                                       35779645871431L.toInt()) + clientTag

  /**
   * In this class it moves from NOT_TERMINATED to RESTARTING through `restart`, and to TERMINATED
   * when the lifetime from `createNestedLifetime` ends.
   */
  private val stateFlow = MutableStateFlow(ConnectionStatusValue.NOT_TERMINATED)

  /**
   * Called only when the wire reaches state `d`. The nested lifetime is handed to the binding
   * built there, and its end is what marks this manager TERMINATED.
   */
  private fun createNestedLifetime(): LifetimeDefinition {
    val thisLifetimeDefinition = lifetime.createNested()
    // The handler runs only on the nested lifetime's termination. Ending the outer `lifetime` also
    // ends the nested one, so both routes lead to TERMINATED.
    thisLifetimeDefinition.onTerminationOrNow {
      LOG.warn(decodeString(1935641760 - 10123, 1935641760 - (-30523).toChar().code, 69718268489505L.toInt()))
      stateFlow.value = ConnectionStatusValue.TERMINATED
    }
    return thisLifetimeDefinition
  }

  fun restart() {
    LOG.info(decodeString(1693424400 - (-16880).toChar().code, 1693424400 - (-4903).toChar().code,
                          24028648642324L.toInt()))
    // Only records the request in `stateFlow`. No wire or session is touched here.
    stateFlow.value = ConnectionStatusValue.RESTARTING
  }

  /**
   * Steps run strictly in order, and each one needs the result of the one before: info, then
   * transport, then wire, then sessions. An event is added to the span between steps, so a failed
   * trace shows how far the call got.
   */
  internal suspend fun connect(initialConnectionSettings: InitialConnectionSettings): ClientConnection {
    // Each method keeps its own `key`. Only its low 32 bits (`toInt`) are used as the `seed` of
    // `decodeString`, and every string in this method shares it.
    val key = 20557435494193L
    val connectSpan = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decodeString(-1721997660 - 20864, 1721997660 + 18259, key.toInt()))
      .startSpan()
    try {
      return connectSpan.makeCurrent().use {
        val connectionInfo = ConnectionInfoResolver.resolve(lifetime, initialConnectionSettings, progressWindow)
        connectSpan.addEvent(decodeString(-1721997660 - 20867, 1721997660 - 6288, key.toInt()))
        // Passes the same `lifetime` as both the connection and the transport lifetime, so both
        // end together.
        val transportInfo = openWire(
          lifetime,
          lifetime,
          clientTag,
          connectionInfo,
        )
        connectSpan.addEvent(decodeString(-1721997660 - 20868, -1721997660 - 14278, key.toInt()))
        val wire = connectWebSocket(initialConnectionSettings.initialUrl, connectionInfo, transportInfo)
        connectSpan.addEvent(decodeString(-1721997660 - 20853, -1721997660 - 17729, key.toInt()))
        // Registration is tied to `lifetime` and is done before sessions are built. A failure in
        // `reportConnectionResult` still leaves the wire registered until the lifetime ends.
        WireStatsRegistryService.getInstance().registerWire(lifetime, wire)
        reportConnectionResult(wire, connectionInfo)
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      connectSpan.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      connectSpan.end()
    }
  }

  private suspend fun openWire(
    connectionLifetime: Lifetime,
    transportLifetime: Lifetime,
    id: String,
    connectionInfo: p,
  ): com.intellij.platform.split.connection.h.h.h.d {
    val key = 25918542117324L
    // The transport `B` lives on `transportLifetime`. It gets the value from `connectionInfo.C()`
    // before `transport.C(connectionLifetime)` produces the transport info that is returned.
    val transport = B(transportLifetime)
    transport.C(connectionInfo.C())
    val transportInfo = transport.C(
      connectionLifetime,
    )
    LOG.info(decodeString(1585553790 - 28078, 1585553790 - 10543, key.toInt()) + transportInfo.name)
    // `result` is checked against `L`, `U` and `null` only. `L` hands back the transport info, and
    // both other outcomes call `transportInfo.C().k()` on it before throwing.
    val result = W.C(clientId, ConnectionServices.registry().C(), transportInfo)

    return when (result) {
      is L -> {
        LOG.info(transportInfo.name + decodeString(1585553790 - 28077, -1585553790 - -27712, key.toInt()))
        transportInfo
      }
      is U -> {
        transportInfo.C().k()
        // Unlike the null case, this message names the caller's `id` (the `clientTag` passed by
        // `connect`), not the transport name.
        throw ConnectionException(decodeString(1585553790 - 28072, 1585553790 - 28487, key.toInt()) + id +
                                  decodeString(1585553790 - 28071, 1585553790 - 30732, key.toInt()))
      }
      null -> {
        transportInfo.C().k()
        throw ConnectionException(transportInfo.name + decodeString(1585553790 - 28074, 1585553790 - 30341, key.toInt()))
      }
    }
  }

  private suspend fun connectWebSocket(
    initialUrl: URI,
    connectionInfo: p,
    transportInfo: com.intellij.platform.split.connection.h.h.h.d
  ): N {
    val key = 113785520152929L
    LOG.info(decodeString(1048428930 - 5659, 1048428930 - 12907, key.toInt()) + clientTag)

    val settings = connectionInfo.C()
    // Uses the URL from the settings when both `settings.C()` and its `h()` are non-null.
    // Otherwise it falls back to the initial URL. The result is used only by the password handler.
    val urlStr = settings.C()?.h() ?: initialUrl.toString()

    // The wire takes `pinHandler` as the callback for pin requests and ignores the first two
    // callback arguments. Its dispatcher and all listeners below are bound to `lifetime`.
    val wire = g(
      lifetime,
      RdDispatcher(lifetime),
      clientTag,
      clientId,
      transportInfo,
      false,
      onPinRequested = { _, _, pin -> pinHandler.handlePin(pin) },
      passwordProvider = ThinClientPasswordAuthHandler(urlStr),
      connectionSettings = settings.C(),
    )
    // Logs every state transition, previous and new, for as long as `lifetime` is alive, including
    // transitions after connect returns.
    wire.C().adviseWithPrev(lifetime) { prev, state ->
      LOG.info(decodeString(953009970 - (-21680).toChar().code, 953009970 - 24932, 59501523947996L.toInt()) +
               prev +
               decodeString(953009970 - (-21681).toChar().code, -953009970 - -(-28708).toChar().code,
                            59501523947996L.toInt()) +
               state)
    }

    LOG.info(decodeString(1048428930 - 5661, -1048428930 - -7283, key.toInt()))
    // Suspends until the wire's state is something other than `Q`, and takes that first such
    // value. Later changes are handled only by the listeners.
    val state = wire.C().asFlow().filter { it != Q }.first()
    LOG.info(logPrefix + decodeString(1048428930 - 5662, -1048428930 - 14759, key.toInt()) + state)
    // Both calls run before the `when`, so they see every outcome, failures included, not only
    // `d`.
    registerWire(wire)
    reportResult(state, settings.h(), clientId)

    return when (state) {
      is d -> {
        LOG.info(logPrefix + decodeString(1048428930 - 5663, -1048428930 - 13116, key.toInt()))
        val binding = k(R(wire, createNestedLifetime()))
        // From now on, every state change moves the binding in the registry. A state equal to `d`
        // calls `R(binding)`, and any other state calls `G(binding)`. The first registration with
        // the client id happens just below.
        wire.C().advise(lifetime) { newState ->
          if (newState == d) {
            ConnectionServices.registry().C().R(binding)
          }
          else {
            ConnectionServices.registry().C().G(binding)
          }
        }
        ConnectionServices.registry().C().C(clientId, binding)
        wire
      }
      is com.intellij.platform.split.connection.h.p ->
        throw ConnectionException(decodeString(1048428930 - 5664, -1048428930 - 3491, key.toInt()))
      is i -> throw ConnectionRefusedException(state.C())
      is T -> throw state.C()
      // Given the filter above, `state` is never `Q` here. This branch only completes the `when`
      // over the state types.
      Q -> error(decodeString(1048428930 - 5665, -1048428930 - 7696, key.toInt()))
    }
  }

  /**
   * Has an effect only on macOS. For each period in which the state is `d`, it calls
   * `MacUtil.wakeUpNeo`, and when that period ends it calls `run()` on the value `wakeUpNeo`
   * returned.
   */
  private fun registerWire(wire: g) {
    if (SystemInfoRt.isMac) {
      wire.C()
        .view(lifetime) { stateLifetime, state ->
          if (state is d) {
            // The second lambda receives what the first returned and runs at the end of
            // `stateLifetime`, that is, when the state leaves `d` or `lifetime` ends.
            stateLifetime.bracketIfAliveEx(
              {
                MacUtil.wakeUpNeo(decodeString(1499047590 - (-157).toChar().code, 1499047590 - (-2490).toChar().code,
                                               27950148185470L.toInt()))
              },
              { it.run() }
            )
          }
        }
    }
  }

  /**
   * Must run only after the wire has reached state `d`. It builds the protocol and sessions in an
   * order where each step depends on the ones before it.
   */
  private fun reportConnectionResult(
    wire: N,
    connectionInfo: p,
  ): ClientConnection {
    val key = 36676030789509L
    val span = TelemetryManager.getTracer(RDCT)
      .spanBuilder(decodeString(-1305063990 - -28602, -1305063990 - -(-24743).toChar().code, key.toInt()))
      .startSpan()
    try {
      return span.makeCurrent().use {
        val protocol = Protocol(
          decodeString(-1305063990 - -28607, 1305063990 - (-22700).toChar().code, key.toInt()),
          Serializers(IdeRootMarshallersProvider),
          Identities(IdKind.Client),
          wire.scheduler,
          wire,
          lifetime,
        )

        // Extension serializers are added before the security info is read and before any session
        // or initializer uses `protocol`.
        RdStartUpSerializerRegistrar.EP_NAME.forEachExtensionSafe {
          it.register(protocol.serializers)
        }
        val (securityInfo, serverCertificate) = readSecurityInfo(wire)
        // The flag from `securityInfo.C(1)` picks both the copy of the settings with `luxSupported
        // = true` and the frontend type stored below.
        val gatewayConnectedThinClient = securityInfo.C(1)
        val connectionSettings =
          if (gatewayConnectedThinClient) connectionInfo.C().C(luxSupported = true)
          else connectionInfo.C()

        // These user data entries are set before the application session is created, so code run
        // during session setup can already read them.
        val x = ApplicationManager.getApplication()
        x.putUserData(ConnectionKeys.connectionSettingsKey, connectionSettings)
        x.putUserData(ConnectionKeys.securityDataKey, securityInfo.R())
        x.putUserData(
          FrontendApplicationInfo.getFrontendTypeDataKey(),
          FrontendType.RemoteDev(gatewayConnectedThinClient)
        )

        // Both sessions are registered with this disposable, which is nested in `lifetime`, so
        // their registration is bound to the connection.
        val disposable = lifetime.createNestedDisposable()
        val applicationSession = createAppSession(
          ThinClientId.fakeProtocolId,
          x as ApplicationImpl,
          protocol,
        )

        applicationSession.registerComponents()
        x.service<ClientSessionsManager>()
          .registerSession(
            disposable,
            applicationSession,
          )

        span.addEvent(decodeString(-1305063990 - -28613, 1305063990 - 13494, key.toInt()))

        // The project session is built from the application session, so it must follow
        // `registerComponents` and the application registration above.
        val projectSession = createDefaultProjectSession(applicationSession)
        projectSession.project.service<ClientSessionsManager>()
          .registerSession(
            disposable,
            projectSession
          )
        span.addEvent(decodeString(-1305063990 - -28612, 1305063990 - 15470, key.toInt()))

        val connectionCoordinator = ConnectionCoordinator(
          protocol.lifetime,
          applicationSession,
          protocol,
          decodeString(-1305063990 - -28611, 1305063990 - 21916, key.toInt())
        )

        applicationSession.preloadServices(lifetime.coroutineScope)
        span.addEvent(decodeString(-1305063990 - -28610, -1305063990 - -28269, key.toInt()))

        // Protocol initializers run only after services are preloaded. The session listener is
        // notified after that, so listeners see a fully set-up session.
        FrontendProtocolInitializer.EP_NAME.forEachExtensionSafe { it.initialize(protocol) }

        x.messageBus.syncPublisher(ClientSessionListener.TOPIC)
          .appSessionInitialized(lifetime, applicationSession)
        span.addEvent(decodeString(-1305063990 - -28649, -1305063990 - -(-24681).toChar().code, key.toInt()))

        // Called after all sessions and listeners are in place. Its own event on the span marks
        // the point just after it.
        wire.h()
        span.addEvent(decodeString(-1305063990 - -28648, -1305063990 - -(-31894).toChar().code, key.toInt()))

        val pingTracker = ProtocolPingTracker(
          lifetime,
          protocol.codeWithMeDiagnosticsModel,
          wire.connected,
        )

        // Being the last expression inside `use`, this object is what the method returns.
        ClientConnection(
          lifetime,
          protocol,
          connectionCoordinator,
          connectionSettings,
          serverCertificate,
          securityInfo,
          wire,
          pingTracker,
        )
      }
    }
    catch (e: CancellationException) {
      throw e
    }
    catch (e: Throwable) {
      span.setStatus(StatusCode.ERROR)
      throw e
    }
    finally {
      span.end()
    }
  }

  private fun reportResult(state: w, isUnattended: Boolean, id: ClientId) {
    // Statistics are sent only when this flag is true.
    if (!com.intellij.platform.split.connection.C.Q.C().C()) {
      return
    }
    // State `d` counts as success, while `T` and `p` count as failure. Any other state, such as
    // `i`, is not reported at all.
    when (state) {
      is d -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionSucceeded(isUnattended, id)
      }
      is T, is com.intellij.platform.split.connection.h.p -> {
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onInitialConnectionFailed(isUnattended, id)
      }
      else -> {
        // do nothing
      }
    }
  }

  companion object {
    // Encoded string table, split into length-prefixed chunks
    private val encodedStrings: Array<String?> = run {
      val result = arrayOfNulls<String>(49)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk of each part has no length character. Its length is this starting value: 5
      // for the first part and 2 for the second.
      var chunkLength = 5
      var position = -1
      var chunkKey = 41
      var secondPart = false
      while (true) {
        // Moves past the length character. With `position` at -1 and a first length of 5, the
        // first chunk covers 0 to 4, the length of the next one is read at 5, and that chunk
        // starts at 6.
        position++
        result[count++] = xorChunk(data.substring(position, position + chunkLength), chunkKey)
        position += chunkLength
        if (position < dataLength) {
          // The code of the character right after a chunk gives the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        // The second part keeps filling `result` from the current `count`. It uses its own chunk
        // key, 75, and a starting length of 2.
        data = ""
        dataLength = data.length
        chunkLength = 2
        position = -1
        chunkKey = 75
        secondPart = true
      }
      result
    }

    /**
     * Caches each slot once it has been decoded. `decodeString` decodes a slot only while its
     * entry here is null.
     */
    private val decodedStrings = arrayOfNulls<String>(49)

    private val LOG = Logger.getInstance(Companion::class.java)

    internal fun create(lifetime: Lifetime, progressWindow: ConnectionProgressWindow, pinHandler: SecureWirePinHandler): ConnectionManager =
      ConnectionManager(lifetime, progressWindow, pinHandler)

    /**
     * XOR undoes itself, so running a chunk through this twice with the same key gives back the
     * original chunk.
     */
    private fun xorChunk(chunk: String, chunkKey: Int): String {
      val chars = chunk.toCharArray()
      var index = 0
      do {
        // The mask repeats every 7 characters. Each character is XORed with `chunkKey xor mask`
        // for its position.
        val mask = when (index % 7) {
          0 -> 112
          1 -> 64
          2 -> 93
          3 -> 72
          4 -> 124
          5 -> 13
          else -> 105
        }
        chars[index] = (chars[index].code xor (chunkKey xor mask)).toChar()
        index++
      }
      while (index < chars.size)
      // Interning makes equal decoded chunks share one String instance.
      return String(chars).intern()
    }

    private fun decodeString(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits are kept, so the slot must fall between 0 and 48. If it does not, the
      // array lookup throws.
      val slot = (id xor seed xor 0xffffca16.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the block's first character selects a `shift` from this table. Any value
        // above 254 takes the `else` value.
        val shift = when (chars[0].code and 0xff) {
          0 -> 19; 1 -> 238; 2 -> 226; 3 -> 48; 4 -> 83; 5 -> 115; 6 -> 213; 7 -> 16
          8 -> 6; 9 -> 51; 10 -> 220; 11 -> 33; 12 -> 228; 13 -> 28; 14 -> 14; 15 -> 9
          16 -> 52; 17 -> 100; 18 -> 79; 19 -> 126; 20 -> 239; 21 -> 215; 22 -> 89; 23 -> 54
          24 -> 62; 25 -> 180; 26 -> 245; 27 -> 112; 28 -> 8; 29 -> 192; 30 -> 34; 31 -> 246
          32 -> 179; 33 -> 139; 34 -> 102; 35 -> 46; 36 -> 66; 37 -> 250; 38 -> 182; 39 -> 212
          40 -> 103; 41 -> 195; 42 -> 58; 43 -> 147; 44 -> 131; 45 -> 80; 46 -> 29; 47 -> 170
          48 -> 50; 49 -> 69; 50 -> 201; 51 -> 81; 52 -> 119; 53 -> 82; 54 -> 218; 55 -> 188
          56 -> 64; 57 -> 173; 58 -> 242; 59 -> 41; 60 -> 47; 61 -> 84; 62 -> 110; 63 -> 40
          64 -> 68; 65 -> 176; 66 -> 233; 67 -> 95; 68 -> 208; 69 -> 251; 70 -> 97; 71 -> 137
          72 -> 55; 73 -> 150; 74 -> 177; 75 -> 5; 76 -> 67; 77 -> 206; 78 -> 109; 79 -> 25
          80 -> 77; 81 -> 211; 82 -> 108; 83 -> 125; 84 -> 75; 85 -> 142; 86 -> 254; 87 -> 63
          88 -> 104; 89 -> 221; 90 -> 130; 91 -> 203; 92 -> 200; 93 -> 39; 94 -> 149; 95 -> 191
          96 -> 59; 97 -> 118; 98 -> 214; 99 -> 162; 100 -> 223; 101 -> 194; 102 -> 124; 103 -> 183
          104 -> 198; 105 -> 156; 106 -> 71; 107 -> 249; 108 -> 0; 109 -> 96; 110 -> 154; 111 -> 155
          112 -> 106; 113 -> 168; 114 -> 167; 115 -> 105; 116 -> 205; 117 -> 101; 118 -> 44; 119 -> 234
          120 -> 116; 121 -> 148; 122 -> 7; 123 -> 237; 124 -> 222; 125 -> 186; 126 -> 171; 127 -> 37
          128 -> 235; 129 -> 23; 130 -> 114; 131 -> 193; 132 -> 185; 133 -> 26; 134 -> 178; 135 -> 85
          136 -> 32; 137 -> 70; 138 -> 93; 139 -> 232; 140 -> 240; 141 -> 210; 142 -> 24; 143 -> 230
          144 -> 57; 145 -> 244; 146 -> 189; 147 -> 21; 148 -> 141; 149 -> 247; 150 -> 157; 151 -> 78
          152 -> 3; 153 -> 38; 154 -> 227; 155 -> 98; 156 -> 107; 157 -> 190; 158 -> 120; 159 -> 12
          160 -> 145; 161 -> 204; 162 -> 60; 163 -> 169; 164 -> 13; 165 -> 36; 166 -> 231; 167 -> 2
          168 -> 31; 169 -> 199; 170 -> 181; 171 -> 253; 172 -> 202; 173 -> 56; 174 -> 174; 175 -> 255
          176 -> 65; 177 -> 74; 178 -> 73; 179 -> 132; 180 -> 53; 181 -> 11; 182 -> 151; 183 -> 164
          184 -> 217; 185 -> 241; 186 -> 136; 187 -> 122; 188 -> 229; 189 -> 92; 190 -> 90; 191 -> 165
          192 -> 99; 193 -> 161; 194 -> 17; 195 -> 146; 196 -> 138; 197 -> 166; 198 -> 207; 199 -> 243
          200 -> 87; 201 -> 49; 202 -> 159; 203 -> 35; 204 -> 216; 205 -> 72; 206 -> 153; 207 -> 42
          208 -> 128; 209 -> 196; 210 -> 94; 211 -> 30; 212 -> 160; 213 -> 1; 214 -> 143; 215 -> 127
          216 -> 113; 217 -> 140; 218 -> 88; 219 -> 4; 220 -> 117; 221 -> 144; 222 -> 111; 223 -> 225
          224 -> 175; 225 -> 248; 226 -> 45; 227 -> 158; 228 -> 10; 229 -> 22; 230 -> 18; 231 -> 129
          232 -> 172; 233 -> 187; 234 -> 20; 235 -> 163; 236 -> 76; 237 -> 152; 238 -> 61; 239 -> 121
          240 -> 184; 241 -> 27; 242 -> 252; 243 -> 15; 244 -> 123; 245 -> 134; 246 -> 43; 247 -> 86
          248 -> 91; 249 -> 219; 250 -> 209; 251 -> 224; 252 -> 133; 253 -> 236; 254 -> 197
          else -> 135
        }
        val mixed = salt xor seed
        // Subtraction wraps within a byte. With a low byte of 10 and a shift of 30, the result is
        // -20, which becomes 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Takes the second byte of `mixed`. If its low 16 bits are 0x1234, the even-position key
        // starts from 0x34 and the odd-position key from 0x12, each minus `shift`.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits, so 0x01 becomes 0x20, and then XORs in the
            // character just decoded. Each key depends on the earlier results at the same parity,
            // so the characters must be processed in order.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Later calls for this slot return the cached string without decoding again.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
