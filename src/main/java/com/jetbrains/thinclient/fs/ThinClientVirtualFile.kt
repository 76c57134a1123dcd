/*
 * Represents a single non-directory file whose name, path, protocol, writability, validity and
 * content come from RdFileProperties supplied by a backend. Before those properties arrive, a
 * startup FileEntry can supply the name, path and protocol. Readers go through getProperties or
 * tryGetProperties, which may block the calling thread for up to TIMEOUT ms while polling the
 * volatile fileProperties field. Updates enter through updateProperties, which publishes VFS
 * before/after events around internalUpdateProperties when the name or writability changes. Log
 * texts and event property names come from decryptString, which reads a string table built once
 * when the companion object is initialised.
 */
package com.jetbrains.thinclient.fs

import com.intellij.ide.actions.SplitAction
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.impl.EditorHistoryManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.vfs.VirtualFileWithAssignedFileType
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent
import com.intellij.platform.fileEditor.FileEntry
import com.intellij.util.getApplication
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdFileProperties
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.vfs.IProtocolVirtualFile
import com.jetbrains.rd.lang.fromModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.InputStream
import java.io.OutputStream
import java.nio.file.Paths
import java.time.Duration
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import kotlin.io.path.name

class ThinClientVirtualFile(
  private val vfs: ThinClientVirtualFileSystem,
  private val fileId: RdFileId,
  fileProperties: RdFileProperties? = null,
) : VirtualFile(),
    IProtocolVirtualFile,
    EditorHistoryManager.IncludeInEditorHistoryFile,
    VirtualFileWithAssignedFileType {

  /**
   * Holds the string table and its decoding state, shared by every instance; the table is built
   * once during class initialisation.
   */
  companion object {
    // Mask applied to the characters of the string table, by position modulo 7.
    private val SEGMENT_MASK = intArrayOf(2, 107, 100, 82, 47, 104, 85)

    // Maps the first character of an encoded string to the shift of its initial keys.
    private val SUBSTITUTION = intArrayOf(
      114, 1, 160, 227, 147, 69, 28, 127, 196, 194,
      183, 94, 11, 144, 104, 164, 202, 218, 38, 78,
      30, 4, 159, 171, 130, 34, 212, 36, 185, 154,
      239, 192, 200, 201, 156, 249, 207, 0, 48, 152,
      81, 35, 63, 82, 219, 235, 115, 162, 6, 204,
      220, 85, 108, 193, 209, 71, 187, 22, 165, 64,
      132, 112, 233, 215, 37, 47, 3, 139, 122, 23,
      21, 131, 188, 247, 95, 241, 89, 244, 32, 237,
      101, 27, 24, 61, 150, 72, 246, 53, 33, 7,
      119, 173, 67, 221, 124, 157, 91, 123, 186, 222,
      113, 224, 65, 77, 134, 121, 17, 198, 54, 5,
      175, 9, 151, 210, 236, 117, 158, 190, 170, 92,
      116, 253, 169, 178, 99, 181, 126, 50, 43, 12,
      59, 168, 172, 232, 84, 206, 14, 166, 10, 125,
      39, 137, 255, 90, 80, 230, 18, 226, 217, 40,
      88, 213, 148, 31, 141, 138, 245, 142, 128, 60,
      177, 19, 29, 45, 83, 93, 70, 55, 118, 140,
      189, 197, 179, 248, 49, 252, 111, 76, 216, 25,
      229, 250, 223, 149, 120, 107, 74, 106, 214, 231,
      56, 254, 146, 225, 161, 133, 155, 203, 57, 136,
      20, 2, 110, 100, 205, 105, 182, 174, 75, 98,
      199, 251, 58, 62, 26, 167, 44, 42, 211, 240,
      129, 96, 8, 228, 68, 180, 243, 97, 234, 15,
      195, 73, 51, 79, 66, 191, 102, 52, 13, 41,
      176, 87, 163, 109, 238, 145, 143, 103, 153, 46,
      135, 184, 242, 16, 86, 208,
    )

    /**
     * Built eagerly, so every slot is filled before any decryptString call reads it.
     */
    private val encryptedStrings: Array<String?> = decodeStringTable()
    /**
     * Per-slot cache of decoded results, sized to match the 51-slot table, so each slot is decoded
     * at most once.
     */
    private val decryptedStrings = arrayOfNulls<String>(51)

    private val LOG = logger<ThinClientVirtualFile>()

    // Default time in ms to wait for properties from the backend.
    private const val TIMEOUT = 3000L

    /**
     * Splits each blob into length-prefixed segments (the first segment's length is given separately)
     * and unmasks every segment with the blob key.
     */
    private fun decodeStringTable(): Array<String?> {
      // Slots are filled in order across both blobs, so the first blob's segments take the lowest
      // slot numbers.
      val table = arrayOfNulls<String>(51)
      var count = 0
      for ((blob, firstLength, blobKey) in listOf(Triple("", 3, 92), Triple("", 18, 38))) {
        // Only the first segment's length is given here; each later length is read from the
        // character just before its segment.
        var length = firstLength
        var pos = 0
        while (true) {
          val chars = blob.substring(pos, pos + length).toCharArray()
          for (i in chars.indices) {
            // The mask index restarts at zero for each segment, because i indexes the current
            // segment's characters and not the whole blob.
            chars[i] = (chars[i].code xor (blobKey xor SEGMENT_MASK[i % 7])).toChar()
          }
          table[count++] = String(chars).intern()
          pos += length
          if (pos >= blob.length) break
          // The length character is consumed (pos++) so the next substring starts just past it.
          length = blob[pos].code
          pos++
        }
      }
      return table
    }

    /**
     * Returns the string of the table slot selected by [id] and [key], decrypting and caching it on first use.
     */
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // The caller's id is mixed with the key into a 16-bit slot number; callers must pick
      // arguments whose slot lands inside the 51-entry table.
      val slot = (id xor key xor 0x3ca6) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first stored character picks the shift; SUBSTITUTION has 256 entries,
      // so every index from 0 to 255 is covered.
      val shift = SUBSTITUTION[chars[0].code and 0xff]
      val mixed = seed xor key
      // Negative results wrap into 0..255; e.g. a low byte of 10 and a shift of 30 give -20, which
      // becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by three bits within a byte and is then mixed with the
          // just-decoded character, so each output depends on all earlier even-position
          // characters; e.g. a key of 1 rotates to 32.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          // Odd positions use a separate key chain seeded from the second byte of seed xor key.
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls for the same slot return this cached instance, skipping the key chain
      // entirely.
      decryptedStrings[slot] = result
      return result
    }
  }

  /**
   * Null until the backend delivers properties; written only by internalUpdateProperties and read
   * by every property getter.
   */
  @Volatile
  private var fileProperties: RdFileProperties? = fileProperties

  /**
   * Starts true and becomes false after the first internalUpdateProperties call, accepted or not;
   * this ends the wait in tryGetProperties and hands isValid over to the backend flag.
   */
  @Volatile
  private var initialIsValid: Boolean = true

  /**
   * Holds the constructor's content so contentsToByteArray can hand it out once; getAndSet(null)
   * empties it on first use.
   */
  @Volatile
  private var initialContent: AtomicReference<ByteArray?> = AtomicReference(fileProperties?.content)

  /**
   * Fallback source for name, path and protocol until non-null backend properties are accepted.
   */
  @Volatile
  private var startupFileEntry: FileEntry? = null

  override fun getFileId(): RdFileId = fileId

  /**
   * Uses backend properties, then the startup entry, then a blocking wait; if all fail, logs an
   * error and returns null.
   */
  override fun getBackendProtocol(): String? = getProperties({ it.protocol }, { it.protocol })
                                               ?: run {
                                                 LOG.error(decryptString(-112195920 - 5333, 112195920 + 13757, 94978794573183L.toInt()) + fileId)
                                                 null
                                               }

  internal fun setStartupFileEntry(fileEntry: FileEntry?) {
    this.startupFileEntry = fileEntry
  }

  /**
   * Takes the last path element of the entry's URL path as the file name.
   */
  private fun getName(fileEntry: FileEntry): String {
    return Paths.get(getPath(fileEntry)).name
  }

  private fun getPath(fileEntry: FileEntry): String {
    return VirtualFileManager.extractPath(fileEntry.url)
  }

  /**
   * Tries to get [fileProperties] until the specified [timeout] expires.
   * **This method blocks the current thread.**
   */
  private fun tryGetProperties(timeout: Long = TIMEOUT): RdFileProperties? {
    // Elapsed time is measured with nanoTime so changes to the wall clock do not distort the
    // timeout.
    val startTime = System.nanoTime()
    val timeoutDuration = Duration.ofMillis(timeout)
    var attempts = 0L
    // Stops early once properties arrive, or once an update has run (initialIsValid turns false)
    // even if it brought no properties.
    while (fileProperties == null && initialIsValid && Lifetime.eternal.isAlive) {
      val elapsedTime = System.nanoTime() - startTime
      if (elapsedTime > timeoutDuration.toNanos()) {
        break
      }
      // The first 100 rounds only yield; after that the sleep grows by about 1 ms per hundred
      // rounds (round 101 sleeps 1 ms, round 200 sleeps 2 ms).
      if (attempts++ < 100) {
        Thread.yield()
      }
      else {
        Thread.sleep(attempts / 100)
      }
    }

    // Returns immediately when properties were already present, without waiting or logging.
    fileProperties?.let { return it }

    val key = 117768585163827L.toInt()
    // An update that arrived without usable properties is logged as a warning; a plain timeout is
    // logged as an error.
    if (!initialIsValid) {
      LOG.warn(decryptString(581950800 - (-11075).toChar().code, 581950800 - (-31944).toChar().code, key) + fileId +
               decryptString(581950800 - (-11074).toChar().code, -581950800 - -26108, key))
    }
    else {
      LOG.error(decryptString(581950800 - (-11085).toChar().code, 581950800 - (-24944).toChar().code, key) + timeout +
                decryptString(581950800 - (-11084).toChar().code, 581950800 - (-32176).toChar().code, key) + fileId)
    }
    return null
  }

  /**
   * Applies [newProperties] unless their path differs from the startup file entry's path.
   */
  private fun internalUpdateProperties(newProperties: RdFileProperties?) {
    val oldProperties = this.fileProperties
    val startupFileEntry = this.startupFileEntry
    val key = 72845189158378L.toInt()

    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(-1751095200 + -(-16614).toChar().code, -1751095200 + -(-11024).toChar().code, key) + fileId +
                decryptString(-1751095200 + -(-16615).toChar().code, 1751095200 + 30281, key) + newProperties +
                decryptString(-1751095200 + -(-16608).toChar().code, -1751095200 + -(-28760).toChar().code, key) + oldProperties)
    }

    // Properties whose path disagrees with the startup entry are rejected and logged, leaving the
    // current fields untouched.
    if (newProperties != null && startupFileEntry != null && newProperties.path != getPath(startupFileEntry)) {
      LOG.warn(decryptString(-1751095200 + -(-16609).toChar().code, -1751095200 + -(-15608).toChar().code, key) + getPath(startupFileEntry) +
               decryptString(-1751095200 + -(-16610).toChar().code, 1751095200 + 26803, key) + newProperties.path)
    }
    else {
      this.fileProperties = newProperties
      // takeIf keeps only true, so a false or missing flag stores null instead of false.
      putUserData(SplitAction.FORBID_TAB_SPLIT, newProperties?.isSplitForbidden?.takeIf { it })

      if (newProperties != null) {
        // Once backend properties are accepted, the startup entry is dropped and getProperties
        // reads only backend data.
        this.startupFileEntry = null
      }
    }

    // Runs on both branches, so even a rejected update ends the validity grace period and wakes
    // waiters in tryGetProperties.
    initialIsValid = false
  }

  /**
   * Applies [newProperties]; name or writability changes are published as VFS events around the update.
   */
  @Synchronized
  internal fun updateProperties(newProperties: RdFileProperties?) {
    // Events are collected before the update, while fileProperties still holds the old values they
    // compare against.
    val vfsPublisher = getApplication().messageBus.syncPublisher(VirtualFileManager.VFS_CHANGES)
    val events = collectPropertyChangeEvents(newProperties)

    // With no name or writability change, the update needs no write action or UI thread and is
    // applied directly.
    if (events.isEmpty()) {
      internalUpdateProperties(newProperties)
      return
    }

    val key = 106206833977158L.toInt()
    if (LOG.isTraceEnabled) {
      LOG.trace(decryptString(882625380 + (-12148).toChar().code, 882625380 + (-14864).toChar().code, key) + fileId +
                decryptString(882625380 + (-12147).toChar().code, 882756450 - (-10872).toChar().code, key) + newProperties)
    }
    // Blocks the caller until the UI thread has run the write action, so the update is visible
    // when this method returns.
    UIUtil.invokeAndWaitIfNeeded(Runnable {
      val lambdaKey = 41738808412754L.toInt()
      if (LOG.isTraceEnabled) {
        LOG.trace(decryptString(316271910 - 30306, -316271910 - -29762, lambdaKey) + fileId +
                  decryptString(316271910 - 30305, 316271910 - (-23743).toChar().code, lambdaKey) + newProperties)
      }
      getApplication().runWriteAction(Runnable {
        // Listeners get before while the old values are still readable and after once the new ones
        // are in place.
        vfsPublisher.before(events)
        internalUpdateProperties(newProperties)
        vfsPublisher.after(events)
      })
    })
  }

  /**
   * Returns the list of [VFilePropertyChangeEvent], that must be fired before this update.
   */
  private fun collectPropertyChangeEvents(newProperties: RdFileProperties?): List<VFilePropertyChangeEvent> {
    // No events when either side is null, so the first delivery of properties or clearing them
    // publishes nothing.
    val oldProperties = fileProperties ?: return emptyList()
    val newProperties = newProperties ?: return emptyList()
    val key = 109145048020087L.toInt()

    val events = mutableListOf<VFilePropertyChangeEvent>()

    if (oldProperties.name != newProperties.name) {
      LOG.debug {
        decryptString(1339142190 - (-6293).toChar().code, 1339142190 - (-1875).toChar().code, key) + this.url +
        decryptString(1339142190 - (-6292).toChar().code, -1339142190 - -(-17962).toChar().code, key) + oldProperties.name +
        decryptString(1339142190 - (-6295).toChar().code, -1339142190 - -(-5757).toChar().code, key) + newProperties.name
      }
      events.add(VFilePropertyChangeEvent(null, this,
                                          decryptString(1339142190 - (-6294).toChar().code, -1339142190 - -(-20308).toChar().code, key),
                                          oldProperties.name, newProperties.name))
    }

    if (oldProperties.isWritable != newProperties.isWritable) {
      LOG.debug {
        decryptString(1339142190 - (-6297).toChar().code, 1339011120 + (-2298).toChar().code, key) + this.url +
        decryptString(1339142190 - (-6296).toChar().code, -1339142190 - -(-10208).toChar().code, key) + oldProperties.isWritable +
        decryptString(1339142190 - (-6299).toChar().code, -1339142190 - -(-17505).toChar().code, key) + newProperties.isWritable
      }
      events.add(VFilePropertyChangeEvent(null, this,
                                          decryptString(1339142190 - (-6298).toChar().code, -1339011120 + -(-10925).toChar().code, key),
                                          oldProperties.isWritable, newProperties.isWritable))
    }

    // Read-only so the list handed to both before and after cannot change between the two calls.
    return Collections.unmodifiableList(events)
  }

  override fun getName(): String {
    // Falls back to an empty name with an error log when no source yields properties within the
    // timeout.
    return getProperties({ it.name }, { getName(it) })
           ?: run {
             LOG.error(decryptString(-162264660 - -(-658).toChar().code, 162133590 + (-5450).toChar().code, 80362970889127L.toInt()) + fileId)
             ""
           }
  }

  override fun getFileSystem(): ThinClientVirtualFileSystem {
    return vfs
  }

  override fun getPath(): String {
    // Falls back to an empty path with an error log, the same way getName does.
    return getProperties({ it.path }, { getPath(it) })
           ?: run {
             LOG.error(decryptString(114817320 + (-11144).toChar().code, -114817320 + -(-3852).toChar().code, 43246140584218L.toInt()) + fileId)
             ""
           }
  }

  /**
   * Provides [RdFileProperties] to [fromBackend].
   * If it is not fetched yet, provides [FileEntry] to [fromStartup].
   * If neither is yet available, tries to get properties with [TIMEOUT] ms of waiting time.
   */
  private fun <T> getProperties(fromBackend: (RdFileProperties) -> T, fromStartup: (FileEntry) -> T): T? {
    // Each volatile field is read once into a local, so a concurrent update cannot change a value
    // between its null check and its use.
    val fileProperties = fileProperties
    val startupFileEntry = startupFileEntry

    if (fileProperties != null) {
      return fromBackend(fileProperties)
    }
    if (startupFileEntry != null) {
      return fromStartup(startupFileEntry)
    }

    // Only reached when neither source is available; this call may block for up to TIMEOUT ms.
    val properties = tryGetProperties()

    if (properties != null) {
      return fromBackend(properties)
    }

    return null
  }

  override fun getUrl(): String {
    // Built from path, so it may block the same way getPath does.
    return VirtualFileManager.constructUrl(vfs.protocol, path)
  }

  override fun getAssignedFileType(): FileType {
    // Never blocks: without properties or a model file type it returns the thin-client file type.
    return fileProperties?.fileType?.fromModel()
           ?: ThinClientFileType.INSTANCE
  }

  override fun contentsToByteArray(): ByteArray {
    val fromTransport = fileProperties?.content
    if (fromTransport != null) return fromTransport

    // The initial content is handed out only once; later calls log a warning with a stack trace
    // and read the whole input stream.
    return initialContent.getAndSet(null) ?: run {
      LOG.warn(decryptString(-518381850 - 26859, -518381850 + -(-30860).toChar().code, 118179801696579L.toInt()), Throwable())
      inputStream.readAllBytes()
    }
  }

  override fun getLength(): Long {
    // Calls tryGetProperties directly, so the startup entry is not consulted; 0 is returned when
    // no properties arrive in time.
    return tryGetProperties()?.length ?: run {
      val key = 8207613307803L.toInt()
      LOG.warn(decryptString(-69204960 - -4861, -69204960 - -5460, key) + fileId +
               decryptString(-69204960 - -4860, 69204960 - 3081, key))
      return 0
    }
  }

  override fun isWritable(): Boolean {
    // Reports the file as read-only when no properties arrive in time.
    return tryGetProperties()?.isWritable ?: run {
      val key = 12869507500183L.toInt()
      LOG.warn(decryptString(1785435540 + (-8577).toChar().code, -1785435540 + -(-7008).toChar().code, key) + fileId +
               decryptString(1785435540 + (-8578).toChar().code, -1785435540 - 31175, key))
      return false
    }
  }

  override fun isDirectory(): Boolean {
    return false
  }

  override fun isValid(): Boolean {
    // True until the first update; after that it follows the backend's isValid, and is false when
    // properties are null.
    return initialIsValid || fileProperties?.isValid == true
  }

  override fun getParent(): Nothing? {
    return null
  }

  override fun getChildren(): Array<VirtualFile> {
    return emptyArray()
  }

  override fun getModificationStamp(): Long {
    // 0 when no document is cached, otherwise the document's own stamp, so edits in the loaded
    // document advance it.
    val doc = FileDocumentManager.getInstance().getCachedDocument(this) ?: return 0
    return doc.modificationStamp
  }

  override fun getTimeStamp(): Long {
    return 0
  }

  override fun refresh(asynchronous: Boolean, recursive: Boolean, postRunnable: Runnable?) {
  }

  override fun rename(requestor: Any, newName: String) {
    // Renaming is not forwarded anywhere; it only logs a warning with the file's path.
    invalidOperation(decryptString(512745840 + (-28375).toChar().code, 512745840 + 9246, 102289453895193L.toInt()))
  }

  override fun getInputStream(): InputStream {
    return vfs.getInputStream(fileId)
  }

  override fun getOutputStream(requestor: Any?, newModificationStamp: Long, newTimeStamp: Long): OutputStream {
    // Unlike rename and setBinaryContent, which only log, this always throws.
    throw UnsupportedOperationException()
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long) {
    invalidOperation(decryptString(120715470 + 12659, 120715470 + 27539, 14474160510671L.toInt()))
  }

  override fun setBinaryContent(content: ByteArray, newModificationStamp: Long, newTimeStamp: Long, requestor: Any?) {
    invalidOperation(decryptString(28442190 + (-24672).toChar().code, 28442190 + (-18855).toChar().code, 116986347692386L.toInt()))
  }

  /**
   * Wraps the action name between two table strings and appends the path; getting the path may
   * block until properties arrive.
   */
  private fun invalidOperation(action: String) {
    val key = 4080269038154L.toInt()
    LOG.warn(decryptString(50068740 + (-20029).toChar().code, -50068740 + -(-14374).toChar().code, key) + action +
             decryptString(50068740 + (-20036).toChar().code, 50199810 - (-243).toChar().code, key) + path)
  }

  override fun toString(): String {
    // presentableUrl is derived from the file's path or URL, so building this string may block
    // too.
    return decryptString(-1964739300 + -(-24683).toChar().code, -1964739300 + -(-20140).toChar().code, 18376200284428L.toInt()) +
           presentableUrl
  }
}
