/*
 * Runs the remote-development host setup when a project opens, doing the work only on the first
 * call in the process. It installs a logger factory, the coroutine host and an EDT invocation
 * manager, then reads three JVM system properties. A port property starts listening, through
 * ConnectionListener in unattended mode or SessionHostService otherwise. A file-path property
 * makes the activity remove any existing file at that path and write the join URL returned by
 * SessionHostService there. Property names and log texts come from decryptString, which decodes
 * entries of a table unpacked once in the companion's init and caches each result.
 */
package com.jetbrains.rdserver.internal

import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.RdCoroutineHost
import com.intellij.openapi.rd.util.lifetime
import com.intellij.openapi.startup.ProjectActivity
import com.intellij.refactoring.rename.inplace.InplaceRefactoring
import com.intellij.util.application
import com.intellij.util.ui.EdtInvocationManager
import com.jetbrains.rd.platform.codeWithMe.users.CodeWithMeSystemSettings
import com.jetbrains.rd.platform.util.IdeaRdLoggerFactor
import com.jetbrains.rd.util.ILoggerFactory
import com.jetbrains.rd.util.Statics
import com.jetbrains.rdserver.connection.ConnectionListener
import com.jetbrains.rdserver.connection.FixedPortSource
import com.jetbrains.rdserver.session.SessionHostService
import com.jetbrains.rdserver.ui.RdServerEdtInvocationManager
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import java.net.InetAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.writeText

/**
 * The platform calls execute for each opened project, so the shared flag in the companion keeps
 * the setup from being repeated.
 */
internal class RdServerOnProjectOpen : ProjectActivity {
  companion object {
    // Per-position masks applied while unpacking the string table
    private val CHAR_MASKS = intArrayOf(106, 85, 103, 4, 30, 4, 11)

    // Seed adjustments selected by the first character of an encoded string
    private val KEY_TABLE = intArrayOf(
      126, 53, 143, 222, 124, 253, 187, 164, 188, 75,
      127, 103, 211, 155, 216, 225, 7, 240, 88, 141,
      237, 108, 136, 15, 161, 165, 77, 198, 138, 16,
      229, 131, 90, 11, 134, 125, 92, 95, 70, 43,
      137, 6, 2, 235, 55, 228, 152, 184, 21, 120,
      29, 27, 18, 89, 102, 117, 156, 96, 170, 196,
      241, 10, 26, 57, 59, 33, 190, 247, 149, 157,
      41, 31, 199, 250, 83, 34, 22, 78, 254, 221,
      246, 52, 162, 244, 25, 163, 17, 173, 69, 158,
      111, 148, 171, 1, 99, 219, 231, 39, 129, 146,
      135, 182, 4, 46, 180, 47, 61, 85, 223, 150,
      48, 121, 176, 147, 185, 226, 112, 236, 166, 151,
      32, 192, 104, 84, 205, 167, 113, 204, 217, 13,
      74, 179, 132, 172, 93, 218, 154, 71, 49, 65,
      60, 140, 160, 191, 36, 193, 220, 9, 169, 110,
      230, 119, 66, 234, 130, 215, 212, 81, 128, 209,
      139, 73, 203, 208, 144, 202, 67, 97, 72, 64,
      42, 195, 153, 8, 76, 38, 44, 5, 24, 123,
      37, 115, 3, 20, 116, 62, 51, 224, 175, 50,
      122, 159, 210, 233, 98, 142, 186, 249, 56, 118,
      227, 255, 86, 40, 145, 19, 214, 238, 30, 206,
      232, 105, 80, 35, 242, 91, 183, 243, 168, 189,
      133, 213, 109, 200, 28, 101, 248, 45, 114, 252,
      181, 194, 100, 58, 23, 178, 207, 0, 94, 251,
      68, 201, 12, 107, 106, 82, 239, 87, 63, 54,
      14, 177, 79, 174, 197, 245
    )

    /**
     * Both arrays are indexed the same way and hold 30 slots, so an index computed in
     * decryptString must fall below 30 to be valid.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings = arrayOfNulls<String>(30)

    // Unpacks the string table stored as length-prefixed entries in two blobs
    init {
      val strings = arrayOfNulls<String>(30)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var entryLength = 43
      var position = -1
      var blobKey = 8
      var secondBlob = false
      while (true) {
        // Position rests on a length character, or at -1 before the first entry, so this increment
        // moves it to the start of the entry's text.
        position++
        val chars = blob.substring(position, position + entryLength).toCharArray()
        var i = 0
        do {
          // Each character is XORed with blobKey combined with a mask that cycles through the
          // seven CHAR_MASKS; for the first blob at i = 0 that is 8 xor 106 = 98.
          chars[i] = (chars[i].code xor (blobKey xor CHAR_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        strings[count++] = String(chars).intern()
        // After an entry, position lands on the next length character; while it is inside the
        // blob, that character's code gives the next entry's length.
        position += entryLength
        if (position < blobLength) {
          entryLength = blob[position].code
          continue
        }
        // The second blob has its own first length and key, and count keeps rising, so its entries
        // follow the first blob's in one index range.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        entryLength = 28
        position = -1
        blobKey = 27
        secondBlob = true
      }
      encryptedStrings = strings
    }

    @JvmField
    val listenOnProjectOpenPortProperty: String = decryptString(346231048, -346236761, 96250563335992L.toInt())
    @JvmField
    val listenOnInterfaceProperty: String = decryptString(346231055, -346243701, 96250563335992L.toInt())

    private val createSessionJoinLinkFileOnProjectOpenProperty: String =
      decryptString(346231054, -346229231, 96250563335992L.toInt())

    private val logger: Logger = Logger.getInstance(RdServerOnProjectOpen::class.java)
    /**
     * Lives in the companion, so it is shared by all projects; getAndSet lets only one caller
     * through even if two projects open at once.
     */
    private val initiatedListening = AtomicBoolean(false)

    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The lookup index is the low 16 bits of id xor key xor 0x62b.
      val index = (id xor key xor 0x62b) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character picks the shift that is subtracted from both
        // running keys.
        val shift = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // Even positions start from bits 0-7 of seed xor key and odd positions from bits 8-15,
        // each wrapped into 0..255; a low byte of 32 with shift 50 gives -18, which becomes 238.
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
            // The key rotates its eight bits right by three and then mixes in the decoded
            // character, so each character depends on the ones before it at the same parity; key 1
            // becomes 32 before the XOR.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  override suspend fun execute(project: Project) {
    // Keeps the low 32 bits of the Long and uses them as the key for every lookup in this method.
    val stringKey = 57216276057383L.toInt()
    try {
      if (initiatedListening.getAndSet(true)) {
        return
      }

      // The logger factory and coroutine host are set up before any listening starts below.
      Statics.of(ILoggerFactory::class).push(IdeaRdLoggerFactor)
      RdCoroutineHost.init()

      EdtInvocationManager.setEdtInvocationManager(RdServerEdtInvocationManager())
      InplaceRefactoring.setShowBalloonInHeadlessMode(true)

      val portStr = System.getProperty(decryptString(-1278260468, -1278272247, stringKey))
      // A missing or non-numeric value gives null, which skips listening entirely.
      val port = portStr?.toIntOrNull()

      val host = System.getProperty(decryptString(-1278260467, -1278262032, stringKey))

      val sessionLinkFilePathStr = System.getProperty(decryptString(-1278260466, 1278265271, stringKey))
      // Made absolute so that parent, used to create the temporary file, is a real directory.
      val sessionJoinLinkFilePath = sessionLinkFilePathStr?.let { Path.of(it).toAbsolutePath() }

      // A failed check throws IllegalStateException, which the outer catch logs, and nothing after
      // this point runs.
      check(port == null || sessionJoinLinkFilePath == null) {
        decryptString(-1278260465, -1278247228, stringKey)
      }

      if (port != null) {
        logger.info(decryptString(-1278260472, -1278259924, stringKey) + port +
                    decryptString(-1278260471, -1278276967, stringKey) + host)

        if (UnattendedHostManager.getInstance().isUnattendedMode) {
          logger.info(decryptString(-1278260470, 1278268204, stringKey) + port +
                      decryptString(-1278260469, 1278267789, stringKey) + host)

          // An absent host property passes a null address to listen.
          val address = host?.let { InetAddress.getByName(it) }
          val connectionListener = ConnectionListener.getInstance()
          val lifetime = project.lifetime
          val unattendedHostManager = application.service<UnattendedHostManager>()
          connectionListener.listen(
            lifetime,
            unattendedHostManager.connectionManager,
            address,
            FixedPortSource(port),
            true,
            true
          )
        }
        else {
          val sessionHost = SessionHostService.getInstance(project)
          // Without a host property, a default host from decryptString is used.
          sessionHost.startListening(host ?: decryptString(-1278260476, 1278266059, stringKey), port)
        }
      }

      if (sessionJoinLinkFilePath == null) return
      logger.info(decryptString(-1278260475, 1278272184, stringKey) + sessionJoinLinkFilePath)

      // An existing file is first moved to a new temporary file in the same directory and then
      // that temporary file is deleted, so the old content is gone before the new URL is written.
      if (Files.exists(sessionJoinLinkFilePath)) {
        logger.info(sessionJoinLinkFilePath.toString() + decryptString(-1278260474, 1278259511, stringKey))
        val tempFilePath = Files.createTempFile(sessionJoinLinkFilePath.parent, "",
                                                decryptString(-1278260473, -1278278944, stringKey)).toAbsolutePath()
        Files.move(sessionJoinLinkFilePath, tempFilePath, StandardCopyOption.REPLACE_EXISTING)
        logger.info(decryptString(-1278260478, 1278268470, stringKey) + sessionJoinLinkFilePath +
                    decryptString(-1278260477, 1278274511, stringKey) + tempFilePath)
        Files.delete(tempFilePath)
        logger.info(decryptString(-1278260452, -1278268800, stringKey) + tempFilePath)
      }

      val lobbyUrl = CodeWithMeSystemSettings.getLobbyUrl()
      // The lobby URL is replaced only when it is editable and still equals the default; this is
      // logged as an error.
      if (lobbyUrl.isEditable) {
        if (lobbyUrl.serverURL == CodeWithMeSystemSettings.DEFAULT_LOBBY_URL) {
          logger.error(decryptString(-1278260451, 1278253642, stringKey))
          CodeWithMeSystemSettings.setLobbyUrlToPropertiesComponent(
            URI(decryptString(-1278260450, -1278261352, stringKey))
          )
        }
      }
      logger.info(decryptString(-1278260449, -1278247042, stringKey) + lobbyUrl.serverURL)
      // Blocks for up to one minute; a timeout or failure throws, the outer catch logs it, and the
      // file is not written.
      val lobbyUrlServerUrl = SessionHostService.getInstance(project).requestServerUrl().toCompletableFuture()
        .get(1, TimeUnit.MINUTES)

      logger.info(decryptString(-1278260456, 1278270042, stringKey) + lobbyUrlServerUrl +
                  decryptString(-1278260455, -1278260259, stringKey) + sessionJoinLinkFilePath)
      // Creates the file or overwrites it, writing the URL as text in UTF-8.
      sessionJoinLinkFilePath.writeText(lobbyUrlServerUrl.toString())
      logger.info(decryptString(-1278260453, 1278260614, stringKey) + lobbyUrlServerUrl +
                  decryptString(-1278260460, 1278275956, stringKey) + sessionJoinLinkFilePath)
    } catch (e: Throwable) {
      // Catches every Throwable, including the check failure above, and logs its message and stack
      // trace without rethrowing.
      Logger.getInstance(javaClass).error(decryptString(-1278260459, 1278266308, stringKey) + e.message, e)
    }
  }
}
