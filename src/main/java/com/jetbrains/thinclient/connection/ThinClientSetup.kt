/*
 * Sets up a client connection and, when the session requires it, keeps a license session open for
 * as long as the connection runs. connect either runs the caller's action directly or goes through
 * startSession. startSession uses members found by id to build a product descriptor, the plugin
 * participants and a license manager, then brackets a license session open and close around the
 * caller's action. Log text comes from a string table that the init block fills and decrypt
 * decodes lazily into a cache.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.h.U
import com.intellij.ide.cache.remote.D
import com.intellij.ide.h.h.f
import com.intellij.ide.h.h.q
import com.intellij.ide.h.h.t
import com.intellij.ide.license.Participant as G
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.C.m
import com.intellij.platform.split.connection.C.o
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.codeWithMe.model.g
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeStatus
import com.jetbrains.rd.util.lifetime.using
import com.jetbrains.thinclient.connection.errors.UnknownProductException
import com.jetbrains.thinclient.connection.license.FlsUrlResolver
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.concurrent.CompletableFuture
import java.util.function.BiConsumer
import java.util.function.Function
import kotlin.coroutines.coroutineContext

object ThinClientSetup {

  /**
   * Filled by unpackStrings in the init block. decrypt reads a slot here only the first time and
   * then caches its result in decryptedStrings under the same slot.
   */
  private val encryptedStrings = arrayOfNulls<String>(12)
  private val decryptedStrings = arrayOfNulls<String>(12)

  init {
    // The second call starts at the index the first call returns, so its segments follow the first
    // call's segments in the table.
    val count = unpackStrings("", 47, 29, 0)
    unpackStrings("", 11, 84, count)
  }

  private val LOG = Logger.getInstance(ThinClientSetup::class.java)

  /**
   * Never returns normally. When session.h() holds, startSession takes over and itself only ends
   * by throwing. Otherwise the action runs and the scope then waits until it is cancelled.
   */
  suspend fun connect(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    if (connection.session.h()) {
      startSession(connection, action)
    }
    coroutineScope {
      action()
      awaitCancellation()
    }
  }

  // this does not return unless exception is thrown
  private suspend fun startSession(connection: ClientConnection, action: suspend CoroutineScope.() -> Unit): Nothing {
    // Each packed value splits into three parts: the top 32 bits, bits 24 to 31, and the low 24
    // bits. For example, 0x0000000A1B2C3D4E gives 0xA, 0x1B and 0x2C3D4E.
    val seed = 5329446897801L
    val descriptorKey = seed xor 0x2c6326a4203L
    val packed = seed xor 0x30be3492bdf8L
    val packedHigh = (packed ushr 32).toInt()
    val packedMiddle = (packed shl 32 ushr 56).toInt()
    val packedLow = (packed shl 40 ushr 40).toInt()

    val session = connection.session
    val productInfo = connection.productInfo
    val descriptorArgs = g.a(descriptorKey, productInfo.l())
    val descriptorMethod = g.d(902944672838448617L, seed)
    // A null descriptor means the product is not recognised, so setup stops with
    // UnknownProductException before any license session is opened.
    val platformProductDescriptor = invokeMember(descriptorMethod, null, descriptorArgs) as U?
      ?: throw UnknownProductException(productInfo)
    val protocol = connection.protocol
    val plugins = createPlugins(protocol, productInfo)
    val managerArgs = g.a(packedHigh, packedMiddle.toByte(), packedLow)
    val managerMethod = g.d(901254466292187869L, seed)
    val licenseManager = invokeMember(managerMethod, null, managerArgs) as f
    val sessionName = connection.session.session
    @Suppress("UNCHECKED_CAST")
    val userDataKey = g.c(901186631306858400L, seed).get(null) as Key<String>?

    Lifetime.using { lifetime ->
      lifetime.bracketOrThrow(
        {
          val openSeed = 29595055601281L
          val openPacked = openSeed xor 0x19c9bd6e9b85L
          val openHigh = (openPacked ushr 32).toInt()
          val openMiddle = (openPacked shl 32 ushr 56).toInt()
          val openLow = (openPacked shl 40 ushr 40).toInt()
          LOG.debug { decrypt(1564058310 - (-26462).toChar().code, -1564058310 - -26389, openSeed.toInt()) }
          // The session name stays in application user data only while the license session is
          // open. The close block removes it under the same key.
          application.putUserData(userDataKey!!, connection.session.session)
          val name = session.session
          // The manager calls this factory when it needs a new license session. The FLS URL is
          // resolved at that point from the connection's certificate and an id read from m.R.
          val factory: (String) -> q = { _ ->
            val urlSeed = 8982919602324L
            val certificate = connection.certificate
            val identifier = m.R.h()
            val oidArgs = g.d()
            val oidMethod = g.d(7249520275106726223L, urlSeed)
            val oid = invokeMember(oidMethod, identifier, oidArgs) as String
            createLicenseSession(protocol, productInfo, platformProductDescriptor, plugins,
                                 FlsUrlResolver.fromCertificate(certificate, oid))
          }
          val openArgs = g.a(openHigh, openMiddle.toByte(), name, openLow, Function<String, q>(factory))
          val openMethod = g.d(-5580336618474640584L, openSeed)
          invokeMember(openMethod, licenseManager, openArgs) as q
        },
        {
          val closeSeed = 128558143131593L
          val closeArgs = g.a(sessionName, closeSeed xor 0x349a894e7c88L)
          val closeMethod = g.d(5460236753342321935L, closeSeed)
          invokeMember(closeMethod, licenseManager, closeArgs)
          application.removeUserData(userDataKey!!)
        })
      // The action runs in the caller's own coroutine context, which is captured before the switch
      // to the IO dispatcher.
      val outerContext = coroutineContext
      withContext(Dispatchers.IO) {
        withContext(outerContext) {
          action()
        }
      }
      // Keeps the lifetime, and with it the open license session, alive until the caller's
      // coroutine is cancelled.
      awaitCancellation()
    }
  }

  /**
   * Builds the license session that the manager requests. A product whose C() holds and that has a
   * plugin whose code matches the reflected string gets a t session. Every other product gets a D
   * session.
   */
  private fun createLicenseSession(
    protocol: IProtocol,
    productInfo: o,
    platformProductDescriptor: U,
    plugins: List<G>,
    flsUrl: String,
  ): q {
    val seed = 25832338938036L
    val productCodeKey = seed xor 0x73aac519f304L
    val remoteKey = seed xor 0x5181d8f956cfL
    val packed = seed xor 0x1eeff03f9a48L
    val packedHigh = (packed ushr 32).toInt()
    val packedMiddle = (packed shl 32 ushr 56).toInt()
    val packedLow = (packed shl 40 ushr 40).toInt()

    // Disconnects for every loss that is not recoverable. A recoverable loss disconnects only once
    // the host protocol's lifetime is no longer Alive.
    val onLicenseLost = BiConsumer { project: Project, recoverable: Boolean ->
      // a recoverable loss keeps the connection only while the host protocol is still alive
      if (!recoverable || !runBlockingCancellable { protocol.lifetime.status == LifetimeStatus.Alive }) {
        DisconnectHelper.forceDisconnect()
      }
    }
    // Publishes the facade, turned into a string by a reflected member, to the host control
    // model's licensingFacadeJson property.
    val onLicensingFacade = BiConsumer { project: Project, facade: LicensingFacade ->
      val facadeSeed = 11218109725684L
      val facadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
      val facadeArgs = g.d()
      val facadeMethod = g.d(-7833863456872777L, facadeSeed)
      facadeJson.set(invokeMember(facadeMethod, facade, facadeArgs) as String)
    }
    val configDir = PathManager.getOriginalConfigDir().toFile()
    // Passed as an already completed future, so consumers get the default project without waiting.
    val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)

    if (productInfo.C()) {
      // Takes the first plugin whose R() code equals the string returned by the reflected member.
      // The holder and method are looked up again for each plugin.
      val matchingPlugin = productInfo.h().firstOrNull { plugin ->
        val code = plugin.R()
        val holder = g.c(-2541546363292474552L, seed).get(null)
        val args = g.a(productCodeKey)
        val method = g.d(-2796575266222500538L, seed)
        code == invokeMember(method, holder, args) as String?
      }
      if (matchingPlugin != null) {
        return t(remoteKey, platformProductDescriptor, productInfo.releaseVersion(), productInfo.m(), plugins, flsUrl,
                 defaultProject, onLicenseLost, onLicensingFacade, configDir)
      }
    }
    return D(platformProductDescriptor, productInfo.releaseDate(), productInfo.releaseVersion(), packedHigh, productInfo.m(),
             productInfo.G(), packedMiddle.toByte(), plugins, packedLow, flsUrl, defaultProject,
             onLicenseLost, onLicensingFacade, configDir)
  }

  /**
   * Turns each plugin of the product into a participant through a reflected factory, keeping the
   * plugin order. An empty plugin list gives an empty list.
   */
  private fun createPlugins(protocol: IProtocol, productInfo: o): List<G> {
    val seed = 55046254304489L
    val plugins = productInfo.h().map { plugin ->
      LOG.debug { decrypt(-1953467280 - -11224, 1953467280 - 8159, seed.toInt()) + plugin.G() }
      val id = PluginId.getId(plugin.k())
      val args = g.a(plugin.G(), id, plugin.R(), plugin.h(), plugin.h(), plugin.h(),
                     Producer<Boolean> {
                       runBlockingCancellable {
                         protocol.lifetime.status == LifetimeStatus.Alive && !PluginManagerCore.isDisabled(id)
                       }
                     })
      val method = g.d(1794178661416214079L, seed)
      invokeMember(method, null, args) as G
    }
    LOG.debug { decrypt(-1953467280 - -11225, -1953467280 - -12802, seed.toInt()) + plugins.size }
    return plugins
  }

  // Calls a member looked up by id and rethrows what the member itself threw.
  private fun invokeMember(method: Method, target: Any?, args: Array<out Any?>): Any? =
    try {
      // Without the catch below, callers would get InvocationTargetException instead of the
      // exception the member threw.
      method.invoke(target, *args)
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }

  // Splits a blob of length-prefixed segments into the string table, unmasking each segment.
  private fun unpackStrings(blob: String, firstLength: Int, key: Int, start: Int): Int {
    val roundKeys = intArrayOf(23, 84, 54, 87, 7, 6, 2)
    var count = start
    var length = firstLength
    var offset = 0
    while (true) {
      val chars = blob.substring(offset, offset + length).toCharArray()
      for (j in chars.indices) {
        // The mask depends on the position within the segment. For example, the chars at positions
        // 1 and 8 both use roundKeys[1].
        chars[j] = (chars[j].code xor (key xor roundKeys[j % 7])).toChar()
      }
      encryptedStrings[count++] = String(chars).intern()
      offset += length
      if (offset >= blob.length) {
        return count
      }
      length = blob[offset].code
      offset++
    }
  }

  // Decodes an entry of the string table once and caches the result.
  private fun decrypt(index: Int, salt: Int, seed: Int): String {
    // The low 16 bits of the combined value select the table slot, so the same index and seed
    // always reach the same cached entry.
    val slot = (index xor seed xor 0xffffbca3.toInt()) and 0xffff
    decryptedStrings[slot]?.let { return it }
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The first char's low byte picks the shift, and KEY_TABLE has 256 entries, so every byte
    // value is a valid index.
    val shift = KEY_TABLE[chars[0].code and 0xff]
    val mixed = salt xor seed
    // The even and odd keys come from the low byte and the second byte of salt xor seed, each
    // reduced by the shift. A negative result wraps back into 0 to 255, for example -5 becomes
    // 251.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    for (j in chars.indices) {
      if (j % 2 == 0) {
        chars[j] = (chars[j].code xor evenKey).toChar()
        // After each use, the key is rotated right by 3 within 8 bits and mixed with the char just
        // decoded. Decoding is chained this way, so it must run from the first char onward.
        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
      }
      else {
        chars[j] = (chars[j].code xor oddKey).toChar()
        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
      }
    }
    val result = String(chars).intern()
    decryptedStrings[slot] = result
    return result
  }

  /**
   * Initialised after the init block, so decrypt must not be called from init, because this table
   * would still be null then.
   */
  private val KEY_TABLE = intArrayOf(
    67, 38, 196, 149, 3, 212, 201, 252, 55, 25,
    221, 161, 99, 34, 254, 109, 203, 148, 111, 2,
    36, 7, 122, 180, 226, 216, 170, 220, 146, 233,
    227, 184, 157, 49, 106, 177, 27, 113, 248, 37,
    176, 17, 198, 35, 132, 120, 208, 139, 169, 195,
    22, 200, 71, 16, 117, 141, 79, 249, 76, 237,
    134, 29, 142, 229, 127, 145, 210, 126, 247, 19,
    223, 110, 82, 129, 128, 101, 28, 204, 85, 187,
    218, 213, 160, 60, 151, 80, 232, 68, 75, 24,
    239, 61, 72, 243, 78, 225, 92, 250, 23, 43,
    8, 41, 188, 207, 20, 192, 48, 202, 191, 15,
    73, 241, 159, 209, 32, 57, 52, 143, 102, 153,
    5, 130, 124, 30, 70, 46, 217, 98, 96, 231,
    104, 251, 147, 138, 214, 133, 77, 114, 97, 131,
    74, 164, 150, 86, 89, 115, 69, 181, 62, 211,
    84, 116, 59, 18, 6, 240, 136, 63, 10, 40,
    0, 31, 165, 100, 58, 105, 174, 4, 154, 125,
    199, 39, 112, 88, 228, 118, 242, 33, 91, 190,
    53, 56, 54, 189, 183, 253, 93, 197, 121, 206,
    108, 47, 171, 179, 26, 205, 236, 178, 235, 219,
    172, 224, 166, 186, 44, 119, 156, 95, 158, 162,
    1, 21, 193, 234, 9, 238, 173, 42, 94, 137,
    245, 51, 163, 83, 90, 244, 123, 185, 64, 194,
    45, 230, 11, 144, 13, 246, 215, 175, 87, 107,
    167, 65, 50, 152, 155, 182, 103, 81, 66, 140,
    255, 12, 135, 14, 222, 168,
  )
}
