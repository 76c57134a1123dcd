/*
 * Moves files between the two ends of an rd protocol model, where each transfer is keyed by a
 * FileTransmissionRequest and carried by a FileTransmissionSession in the model's sessions map. A
 * caller first registers a send or a receive, which parks a future in filesToSend or
 * filesToReceive. When a session for that request appears, the view set up in init calls
 * onNewSession, which takes the pending entry and starts one of two loops, chosen by
 * experimentalMode. In the classic loop each chunk waits for an ack. In the experimental loop
 * packets flow within a window of acknowledged bytes. The final chunk completes the future with
 * the temp file or with an error.
 */
package com.jetbrains.rd.platform.codeWithMe.diagnostics

import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.remoteDev.util.onTerminationOrNowSafe
import com.jetbrains.rd.framework.protocolOrThrow
import com.jetbrains.rd.ide.model.FileTransmissionChunk
import com.jetbrains.rd.ide.model.FileTransmissionModel
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.ide.model.FileTransmissionSession
import com.jetbrains.rd.platform.protocol.asRdDispatcher
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.threading.asRdScheduler
import com.jetbrains.rdserver.clipboard.sanitiseRemoteFileNameSegment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.future.await
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.swing.SwingUtilities
import kotlin.ranges.coerceIn

private val LOG = logger<FileTransmissionHandler>()

/**
 * A two-way handler for arbitrary file transmission, either local -> remote or the opposite.
 */
class FileTransmissionHandler(
  private val lifetime: Lifetime,
  private val transmissionModel: FileTransmissionModel,
) : FileTransmission {

  /**
   * Map of registered receives.
   */
  private val filesToReceive = ConcurrentHashMap<FileTransmissionRequest, CompletableFuture<File>>()

  /**
   * Map of registered sends.
   */
  private val filesToSend = ConcurrentHashMap<FileTransmissionRequest, Pair<File, CompletableFuture<Unit>>>()

  // Read again on every access, so a change to the model property affects only sessions started
  // after it; an unset value selects the classic loop.
  private val isExperimentalMode: Boolean
    get() = transmissionModel.experimentalMode.valueOrNull ?: false

  // Read-buffer size for the classic loop, in bytes: chunkSizeKB defaults to 512 and is clamped to
  // 1..1024 KB, so 2000 gives 1,048,576 bytes and 0 gives 1024.
  private val chunkSize: Int
    get() {
      val size = transmissionModel.chunkSizeKB.valueOrNull ?: 512
      return size.coerceIn(1, 1024) * 1024
    }

  // Packet size for the experimental loop, with the same clamp: the default of 16 KB gives 16,384
  // bytes per packet.
  private val packetSize: Int
    get() {
      val size = transmissionModel.packetSizeKB.valueOrNull ?: 16
      return size.coerceIn(1, 1024) * 1024
    }

  // Window size for the experimental loop: the sender pauses once more than this many bytes are
  // unacknowledged. The default of 1024 KB gives 1,048,576 bytes, and the clamp keeps it between
  // 128 KB and 16 MB; it is a Long because it is compared with Long byte counters.
  private val ackSize: Long
    get() {
      val size = transmissionModel.ackSizeKB.valueOrNull ?: 1024
      return size.coerceIn(128, 16 * 1024).toLong() * 1024
    }

  // Reads nothing yet; the file is sent only when a session for an equal request appears in the
  // model and onNewSession takes this entry.
  override fun sendFileAsync(file: File, request: FileTransmissionRequest): CompletableFuture<Unit> {
    LOG.info("${decodeString(-203745674, -203738522, 35356374500965L.toInt())}${request.name} ${request.uuid}" +
             "${decodeString(-203745673, 203740936, 35356374500965L.toInt())}$file" +
             decodeString(-203745672, -203747390, 35356374500965L.toInt()))

    return CompletableFuture<Unit>().also {
      // handleAsync logs the outcome on the default async executor; the stage it returns is
      // dropped, so callers observe the original future.
      it.handleAsync { unit, error ->
        onSendFinished(request, error)
      }

      // Keyed by request, so a later send with an equal request replaces this entry.
      filesToSend[request] = file to it
    }
  }

  // Registers the future and creates the session in one protocol-scheduler block. The map entry is
  // put before the session because adding the session is what triggers onNewSession, and that call
  // must find the entry.
  override fun receiveFileAsync(request: FileTransmissionRequest): CompletableFuture<File> {
    LOG.info("${decodeString(-1486702473, -1486713810, 13543518578792L.toInt())}${request.name}" +
             decodeString(-1486702474, 1486714547, 13543518578792L.toInt()))

    return CompletableFuture<File>().also {
      it.handleAsync { file, error ->
        onReceiveFinished(request, file, error)
      }

      // invokeOrQueue runs the block at once when already on the protocol scheduler and otherwise
      // queues it, so the session may exist only after this method returns.
      transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
        filesToReceive[request] = it
        transmissionModel.sessions[request] = FileTransmissionSession()
      }
    }
  }

  // Returns null when the coroutine is cancelled while awaiting, after removing the session and
  // the pending entry; other failures propagate to the caller.
  suspend fun receiveFileAsyncCancellable(request: FileTransmissionRequest): File? {
    return try {
      receiveFileAsync(request).await()
    } catch (ce: CancellationException) {
      cleanUpTransmissionMetadata(request)
      null
    }
  }

  // Asks the peer, through the fetchFile call, to start a transmission for the path; the peer
  // answers with the request it will send under, or with null.
  override suspend fun fetchFile(remoteFileSystemIndependentPath: String): File? {
    val transmissionRequest = transmissionModel.fetchFile.startSuspending(lifetime, remoteFileSystemIndependentPath)
    if (transmissionRequest == null) {
      logger<FileTransmissionHandler>().warn(
        "${decodeString(1540836246, -1540826284, 48046258314129L.toInt())}$remoteFileSystemIndependentPath" +
        decodeString(1540836247, 1540820093, 48046258314129L.toInt()))
      return null
    }

    // runCatching turns any failure, cancellation included, into a null result; metadata is
    // cleaned up on both paths.
    return runCatching {
      receiveFileAsync(transmissionRequest).await()
    }.onFailure {
      logger<FileTransmissionHandler>().debug(
        "${decodeString(1540836234, 1540837040, 48046258314129L.toInt())}$remoteFileSystemIndependentPath", it)
      cleanUpTransmissionMetadata(transmissionRequest)
    }.onSuccess {
      logger<FileTransmissionHandler>().debug(
        "${decodeString(1540836244, 1540818917, 48046258314129L.toInt())}$remoteFileSystemIndependentPath" +
        "${decodeString(1540836245, -1540817416, 48046258314129L.toInt())}$it")
      cleanUpTransmissionMetadata(transmissionRequest)
    }.getOrNull()
  }

  // Sessions are removed on the protocol scheduler, where the model map is changed; the local map
  // is concurrent and is cleared directly. Removing an absent request does nothing.
  private fun cleanUpTransmissionMetadata(request: FileTransmissionRequest) {
    transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
      transmissionModel.sessions.remove(request)
    }

    filesToReceive.remove(request)
  }

  // Runs for every session added to the model, whether created here by receiveFileAsync or by the
  // peer. Pending receives are checked before sends. Removing the entry means each registration is
  // handled at most once, and each return leaves onNewSession. A request found in neither map is
  // logged as an error and its session is left alone.
  private fun onNewSession(sessionLt: Lifetime, request: FileTransmissionRequest, session: FileTransmissionSession) {
    filesToReceive.remove(request)?.also {
      if (isExperimentalMode) {
        return handleReceiveExperimental(sessionLt, session, request, it)
      } else {
        return handleReceive(sessionLt, session, request, it)
      }
    }

    filesToSend.remove(request)?.also { (file, future) ->
      if (isExperimentalMode) {
        return handleSendExperimental(sessionLt, session, file, future)
      } else {
        return handleSend(sessionLt, session, request, file, future)
      }
    }

    LOG.error("${decodeString(1795798135, 1795796025, 29268406314107L.toInt())}${request.name}" +
              "${decodeString(1795798132, 1795799222, 29268406314107L.toInt())}${request.uuid}")
  }

  // Classic send with one chunk in flight: the first chunk goes out at once and each ack pulls the
  // next. For example, a 1536 KB file with 512 KB chunks sends three data chunks; the third ack
  // reads end of file and sends the eof chunk.
  private fun handleSend(sessionLt: Lifetime, session: FileTransmissionSession, request: FileTransmissionRequest, fileToSend: File, onFileSent: CompletableFuture<Unit>) {
    // If the file cannot be opened, an error chunk is fired, the future fails and nothing more is
    // sent. The stream is tied to the session lifetime so it is closed at session end.
    val stream = handleSendCatchAndTerminateSession(
      session, onFileSent, { FileInputStream(fileToSend).also { sessionLt.onTermination(it) } }, {})
                 ?: return
    // One buffer is reused for every read; each fired chunk gets its own copy.
    val buffer = ByteArray(chunkSize)
    val morePacketsToHandle = handleSendSendNext(stream, buffer, session, onFileSent)

    // An empty file ends on the first read, so no ack subscription is needed.
    if (morePacketsToHandle) {
      session.ack.advise(sessionLt) {
        handleSendSendNext(stream, buffer, session, onFileSent)
      }
    }

    sessionLt.onTermination {
      LOG.debug("${decodeString(405425429, 405415495, 137451432959264L.toInt())}$request" +
                "${decodeString(405425428, 405436162, 137451432959264L.toInt())}$fileToSend")
    }
  }

  // Runs block, and on any Throwable closes the stream and fires a final eof chunk. That chunk
  // carries the exception class and message, so the receiver fails too. The local future then
  // fails and null is returned, which callers treat as "stop sending".
  private fun <R> handleSendCatchAndTerminateSession(
    session: FileTransmissionSession,
    onFileSent: CompletableFuture<Unit>,
    block: () -> R,
    closeStream: () -> Unit
  ): R? =
    try {
      block()
    } catch (throwable: Throwable) {
      closeStream()
      session.chunk.fire(FileTransmissionChunk(ByteArray(0), true,
                                               "${throwable.javaClass.name}${decodeString(1995886291, -1995875280, 19909472509661L.toInt())}${throwable.message}"))
      onFileSent.completeExceptionally(throwable)
      null
    }

  // Returns true while more data may follow, and false at end of file or after a failure.
  private fun handleSendSendNext(stream: FileInputStream, buffer: ByteArray, session: FileTransmissionSession,
                                 onFileSent: CompletableFuture<Unit>): Boolean {
    return handleSendCatchAndTerminateSession(
      session, onFileSent,
      {
        val read = stream.read(buffer)

        if (read >= 0) {
          // copyOf(read) trims the chunk to the bytes actually read, so a last read of 300 bytes
          // sends a 300-byte chunk.
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          true
        } else {
          // End of file is signalled by an empty chunk with eof set and no error, before the
          // future completes.
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), true, null))
          stream.closeQuietly { decodeString(790007427, 790015923, 36785604861578L.toInt()) }
          onFileSent.complete(Unit)
          false
        }
      },
      { stream.closeQuietly { decodeString(774597351, -774601626, 109825834154732L.toInt()) } }
    ) ?: return false
  }

  // errorPrefix is evaluated only when close throws; the failure is logged, not rethrown.
  private fun Closeable.closeQuietly(errorPrefix: () -> String) {
    try {
      close()
    } catch (t: Throwable) {
      RdDefaultErrorLoggerHolder.defaultErrorLogger.error("${errorPrefix()}${t.javaClass.name} ${t.message}", t)
    }
  }

  // Classic receive into a temp file that is marked for deletion on JVM exit. Chunks are handled
  // on the protocol's background scheduler. When the session lifetime ends, the stream is closed
  // and the future fails with CancellationException, which has no effect if the future already
  // completed.
  private fun handleReceive(sessionLt: Lifetime, session: FileTransmissionSession, request: FileTransmissionRequest, onFileReceived: CompletableFuture<File>) {
    val tempFile = FileUtil.createTempFile(sanitiseFileName(request.name),
                                           decodeString(-405640239, 405641275, 14255402122182L.toInt()), true)
    val stream = FileOutputStream(tempFile)

    session.chunk.adviseOn(sessionLt, session.protocolOrThrow.scheduler.asRdDispatcher.backgroundScheduler) {
      handleReceiveChunk(stream, onFileReceived, tempFile, this, session, request, it)
    }

    sessionLt.onTerminationOrNowSafe {
      handleReceiveTerminated(request, onFileReceived, stream)
    }
  }

  private fun handleReceiveChunk(
    stream: FileOutputStream,
    onFileReceived: CompletableFuture<File>,
    tempFile: File,
    handler: FileTransmissionHandler,
    session: FileTransmissionSession,
    request: FileTransmissionRequest,
    chunk: FileTransmissionChunk
  ) {
    // Every chunk's bytes are written, including the empty final one.
    stream.write(chunk.bytes)

    // A final chunk without an error yields the temp file. With an error, the file is deleted off
    // this thread and the future fails with the peer's message.
    if (chunk.eof) {
      val error = chunk.error
      LOG.debug("${decodeString(-1620203197, -1620212722, 107697925142901L.toInt())}$error")

      if (error == null) {
        onFileReceived.complete(tempFile)
      } else {
        CompletableFuture.runAsync {
          try {
            tempFile.delete()
          } catch (t: Throwable) {
            RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
              "${decodeString(1446958186, -1446954261, 31351814308961L.toInt())}${t.javaClass.name} ${t.message}", t)
          }
        }
        onFileReceived.completeExceptionally(
          IllegalStateException("${decodeString(-1620203196, 1620186707, 107697925142901L.toInt())}$error"))
      }

      // Removing the session ends its view lifetime, which runs handleReceiveTerminated and closes
      // the stream.
      handler.transmissionModel.protocolOrThrow.scheduler.invokeOrQueue {
        handler.transmissionModel.sessions.remove(request)
      }
    } else {
      // Each non-final chunk is acked, which lets the sender's ack advice read and fire the next
      // chunk.
      session.ack.fire(Unit)
    }
  }

  private fun handleReceiveTerminated(
    request: FileTransmissionRequest,
    onFileReceived: CompletableFuture<File>,
    stream: FileOutputStream,
  ) {
    // Runs on every session end, including normal completion, so closing the stream lives here
    // rather than in handleReceiveChunk.
    LOG.debug("${decodeString(-1303909135, -1303925481, 31951565651137L.toInt())}$request")
    stream.closeQuietly { decodeString(-1303909174, 1303904843, 31951565651137L.toInt()) }
    onFileReceived.completeExceptionally(CancellationException())
  }

  // Logs the send outcome with the request's name and uuid; errors go to warn with the throwable.
  private fun onSendFinished(request: FileTransmissionRequest, error: Throwable?) {
    if (error != null) {
      LOG.warn("${decodeString(1437490947, -1437469598, 93560130096944L.toInt())}${request.name} ${request.uuid}" +
               "${decodeString(1437490946, 1437475523, 93560130096944L.toInt())}${error.message}", error)
    } else {
      LOG.info("${decodeString(1437490957, -1437478293, 93560130096944L.toInt())}${request.name} ${request.uuid}" +
               decodeString(1437490956, -1437491854, 93560130096944L.toInt()))
    }
  }

  // Receive counterpart of onSendFinished; the file argument is not logged.
  private fun onReceiveFinished(request: FileTransmissionRequest, file: File?, error: Throwable?) {
    if (error != null) {
      LOG.warn("${decodeString(35442246, -35433724, 119266911411833L.toInt())}${request.name} ${request.uuid}" +
               "${decodeString(35442247, 35443089, 119266911411833L.toInt())}${error.message}", error)
    } else {
      LOG.info("${decodeString(35442240, -35440973, 119266911411833L.toInt())}${request.name} ${request.uuid}")
    }
  }

  // Windowed send. Packets are read on ioScheduler while sentLength minus the receiver's ackLength
  // stays within ackSize. With 16 KB packets and a 1 MB window, 64 packets leave exactly 1,048,576
  // bytes in flight, which is not more than the window, so a 65th goes out. Then 1,064,960 bytes
  // exceed the window and sending pauses until ackLength grows.
  private fun handleSendExperimental(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    fileToSend: File,
    onFileSent: CompletableFuture<Unit>
  ) {
    val stream = handleSendExperimentalCatchAndTerminateSession(session, onFileSent) { fileToSend.inputStream() }
                 ?: return
    sessionLt.onTermination(stream)

    val buffer = ByteArray(packetSize)
    // Byte count sent so far and the pause flag, shared by the nested functions below and the
    // ackLength advice.
    var sentLength = 0L
    var ackPending = false

    // Sends the next packet; an empty chunk marks the end of the file
    fun handleSendExperimentalSendPacket(): Boolean =
      handleSendExperimentalCatchAndTerminateSession(session, onFileSent) {
        val read = stream.read(buffer)

        // Here the end of file is an empty chunk with eof false; the experimental receiver detects
        // the end by the empty bytes, not by the flag.
        if (read < 0) {
          session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, null))
          onFileSent.complete(Unit)
          false
        } else {
          session.chunk.fire(FileTransmissionChunk(buffer.copyOf(read), false, null))
          sentLength += read
          true
        }
      } ?: false

    // Keeps sending while the unacknowledged amount does not exceed ackSize
    fun handleSendExperimentalSendPacketIfPossible() {
      // Before the first ack, ackLength counts as 0, so all sent bytes are in flight.
      val inFlightSize = sentLength - session.ackLength.valueOrDefault(0L)
      ackPending = inFlightSize > ackSize
      if (ackPending) return
      // ioScheduler is single-threaded and sequential, so reads on this stream never overlap.
      ioScheduler.queue {
        if (handleSendExperimentalSendPacket()) {
          // Each next step is posted to the Swing event thread instead of looping, so the window
          // is checked again before every packet.
          SwingUtilities.invokeLater {
            handleSendExperimentalSendPacketIfPossible()
          }
        } else {
          // Reached after the end of file or after a failure, since both return false.
          stream.closeQuietly { decodeString(121182250, -121178453, 113649008412705L.toInt()) }
        }
      }
    }

    // Advice fires on every new ackLength value; it resumes sending only when the loop paused on a
    // full window.
    session.ackLength.advise(sessionLt) {
      if (ackPending) handleSendExperimentalSendPacketIfPossible()
    }
    handleSendExperimentalSendPacketIfPossible()

  }

  // Catches only IOException. The error rides on an empty, non-eof chunk, which the experimental
  // receiver reads as the end with an error.
  private fun <R> handleSendExperimentalCatchAndTerminateSession(
    session: FileTransmissionSession,
    onFileSent: CompletableFuture<Unit>,
    block: () -> R,
  ): R? =
    try {
      block()
    }
    catch (exception: IOException) {
      session.chunk.fire(FileTransmissionChunk(ByteArray(0), false, exception.toString()))
      onFileSent.completeExceptionally(exception)
      null
    }

  // Windowed receive. Failures creating the temp file or stream remove the session and fail the
  // future before any chunk is handled. Chunks run on the same single-threaded ioScheduler that
  // experimental sends use.
  private fun handleReceiveExperimental(
    sessionLt: Lifetime,
    session: FileTransmissionSession,
    request: FileTransmissionRequest,
    onFileReceived: CompletableFuture<File>
  ) {
    val tempFile = handleReceiveExperimentalCatchAndReportFailure(onFileReceived, this, request) {
      FileUtil.createTempFile(sanitiseFileName(request.name), decodeString(1057358564, 1057374064, 125025440600799L.toInt()), true)
    } ?: return
    val stream = handleReceiveExperimentalCatchAndReportFailure(onFileReceived, this, request) { FileOutputStream(tempFile) } ?: return
    var bytesWritten = 0L

    fun handleReceiveExperimentalChunk(chunk: FileTransmissionChunk) {
      val bytes = chunk.bytes
      // An empty chunk marks the end of the transmission
      if (bytes.isEmpty()) {
        handleReceiveExperimentalCatchAndReportFailure(onFileReceived, this, request) {
          stream.close()
        } ?: return
        handleReceiveExperimentalTerminateSession(this, request)
        val error = chunk.error
        if (error == null) {
          onFileReceived.complete(tempFile)
        }
        else {
          try {
            tempFile.delete()
          } catch (t: Throwable) {
            RdDefaultErrorLoggerHolder.defaultErrorLogger.error(
              "${decodeString(-762924554, 762929015, 105154447221245L.toInt())}${t.javaClass.name} ${t.message}", t)
          }
          onFileReceived.completeExceptionally(
            IllegalStateException("${decodeString(-762924584, 762922174, 105154447221245L.toInt())}$error"))
        }
        return
      }

      handleReceiveExperimentalCatchAndReportFailure(onFileReceived, this, request) {
        stream.write(bytes)
      } ?: return

      // bytesWritten counts every byte written; ackLength reports this cumulative total, not a
      // per-packet count.
      bytesWritten += bytes.size

      // An ack is sent only once half a window is unacknowledged. With a 1 MB window that is
      // 524,288 bytes, so every 32nd packet of 16 KB, keeping the sender below its pause limit.
      if (bytesWritten - session.ackLength.valueOrDefault(0L) < ackSize / 2) return
      session.ackLength.set(bytesWritten)
    }

    session.chunk.adviseOn(sessionLt, ioScheduler) {
      handleReceiveExperimentalChunk(it)
    }
  }

  // Turns an IOException from block into null after removing the session and failing the future;
  // other throwables propagate.
  private fun <R> handleReceiveExperimentalCatchAndReportFailure(
    onFileReceived: CompletableFuture<File>,
    handler: FileTransmissionHandler,
    request: FileTransmissionRequest,
    block: () -> R
  ): R? =
    try {
      block()
    }
    catch (exception: IOException) {
      handleReceiveExperimentalTerminateSession(handler, request)
      onFileReceived.completeExceptionally(exception)
      null
    }

  // queue always defers to the protocol scheduler, even when already on it.
  private fun handleReceiveExperimentalTerminateSession(
    handler: FileTransmissionHandler,
    request: FileTransmissionRequest
  ) {
    handler.transmissionModel.protocolOrThrow.scheduler.queue { handler.transmissionModel.sessions.remove(request) }
  }

  // Sanitises base name and extension separately and joins them; FileUtilRt.getExtension returns
  // the extension without its dot, so no dot is added. The result is used as the temp file prefix.
  private fun sanitiseFileName(receivedFileName: String): String {
    return sanitiseRemoteFileNameSegment(FileUtilRt.getNameWithoutExtension(receivedFileName)) + sanitiseRemoteFileNameSegment(FileUtilRt.getExtension(receivedFileName))
  }

  // Created on first use: at most one worker thread, no core threads, idle worker released after a
  // minute, unbounded queue. Tasks run in submission order for all experimental sends and receives
  // of this handler.
  private val ioScheduler: IScheduler by lazy {
    val workQueue = LinkedBlockingQueue<Runnable>()
    ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES, workQueue).asRdScheduler(ExecutionOrder.Sequential)
  }

  // The view gives each session entry, present now or added later, a lifetime that ends when the
  // entry is removed or the handler lifetime ends.
  init {
    transmissionModel.sessions.view(lifetime) { sessionLt, request, session ->
      onNewSession(sessionLt, request, session)
    }
  }

  // Holds a fixed table of 49 texts used for log and error messages, built once when the companion
  // loads; each entry is decoded on first request and cached.
  private companion object {
    // Per-position mask applied to the packed string table
    private val segmentMask = intArrayOf(60, 62, 116, 116, 69, 32, 51)

    // Substitution table selecting the initial key from the first character of an entry
    private val keyTable = intArrayOf(
      78, 166, 233, 164, 171, 133, 170, 25, 189, 10,
      176, 51, 205, 148, 184, 47, 195, 38, 243, 159,
      11, 157, 12, 36, 187, 26, 247, 50, 215, 46,
      181, 9, 28, 245, 137, 117, 73, 138, 163, 229,
      91, 201, 206, 153, 246, 23, 17, 186, 92, 45,
      210, 234, 147, 232, 48, 44, 115, 89, 248, 119,
      191, 122, 218, 69, 86, 61, 54, 105, 97, 209,
      161, 179, 56, 108, 231, 116, 124, 212, 194, 156,
      7, 4, 109, 60, 110, 42, 76, 214, 226, 98,
      20, 241, 154, 59, 120, 40, 255, 34, 96, 173,
      165, 149, 167, 126, 140, 207, 211, 58, 29, 95,
      121, 134, 107, 204, 228, 57, 118, 198, 132, 113,
      55, 81, 227, 30, 15, 162, 144, 151, 178, 197,
      225, 135, 168, 208, 19, 199, 49, 103, 39, 254,
      175, 14, 200, 22, 75, 203, 180, 240, 80, 0,
      190, 35, 99, 123, 84, 63, 230, 141, 220, 74,
      62, 102, 6, 202, 33, 242, 71, 18, 129, 100,
      66, 188, 183, 146, 155, 249, 112, 158, 236, 237,
      24, 142, 152, 1, 223, 150, 235, 67, 213, 106,
      83, 88, 224, 53, 94, 253, 145, 196, 27, 111,
      87, 5, 182, 101, 128, 244, 64, 174, 160, 3,
      216, 52, 177, 185, 192, 193, 221, 239, 31, 16,
      131, 222, 143, 252, 32, 219, 82, 41, 127, 130,
      37, 251, 8, 65, 77, 93, 238, 85, 72, 139,
      13, 250, 136, 70, 79, 114, 21, 125, 104, 217,
      68, 172, 43, 90, 169, 2
    )

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Each blob is cut into segments: the first segment has the given length, and each later one
     * is preceded by a character holding its length. Each character is XORed with the blob key and
     * segmentMask[j % 7], then interned.
     */
    init {
      val strings = arrayOfNulls<String>(49)
      var index = 0
      // Two packed blobs of length-prefixed segments, each masked with its own key
      for ((blob, firstLength, key) in listOf(Triple("", 8, 16), Triple("", 5, 96))) {
        var offset = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(offset, offset + length).toCharArray()
          for (j in chars.indices) {
            chars[j] = (chars[j].code xor (key xor segmentMask[j % 7])).toChar()
          }
          strings[index++] = String(chars).intern()
          offset += length
          if (offset >= blob.length) break
          length = blob[offset].code
          offset++
        }
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(49)
    }

    // Decodes (and caches) the string table entry selected by the arguments
    fun decodeString(id: Int, key: Int, seed: Int): String {
      // The slot is the low 16 bits of id xor seed xor a constant, and decodedStrings caches
      // results per slot, so each entry is decoded at most once.
      val slot = (id xor seed xor 0xffff9015.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // Even and odd positions use separate running keys. Each starts from one byte of key xor
      // seed minus a keyTable offset, wrapped into 0..255, and is then rotated and mixed with
      // every character it decodes.
      val offset = keyTable[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = ((mixed and 0xff) - offset).let { if (it < 0) it + 256 else it }
      var oddKey = (((mixed and 0xffff) ushr 8) - offset).let { if (it < 0) it + 256 else it }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      return String(chars).intern().also { decodedStrings[slot] = it }
    }
  }
}
