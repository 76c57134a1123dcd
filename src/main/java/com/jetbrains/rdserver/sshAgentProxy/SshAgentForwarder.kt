/*
 * Exposes a local IPC endpoint (a Unix domain socket or a Windows named pipe, picked by OS) and
 * answers SSH agent requests arriving on it by relaying identity and signing requests through an
 * SshAgentConnection. start() launches a daemon thread that opens the IPC, signals readiness
 * through a CompletableDeferred, then serves accepted connections one at a time, reading
 * length-prefixed messages until EOF. Each message is decoded by its first byte, answered into a
 * buffer, and written back with a four-byte length prefix. Closing the IPC, through close() or
 * lifetime termination, makes the loop end with ClosedChannelException and leads to cleanup.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.util.SystemInfoRt
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SSH_AGENT_COMMAND
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.io.IOException
import java.nio.channels.ClosedChannelException
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import org.jetbrains.annotations.TestOnly

/**
 * Manages forwarding IPC (UNIX socket or Windows named pipe) to remote SSH agent.
 * @see SshAgentIpc
 * @param [lifetime] - a forwarder will be closed upon lifetime termination.
 * @param [sshRemoteAgentProxy] - connection used to request identities and signatures from an SSH agent.
 * @param [ipcKeyToReuse] - an optional key to be used in the forwarder IPC. It is used only if no IPC
 * with this key exists yet; otherwise a new key will be generated.
 */
class SshAgentForwarder(
  val lifetime: Lifetime,
  private val sshRemoteAgentProxy: SshAgentConnection,
  private val ipcKeyToReuse: String?,
) {
  companion object {
    private val logger: Logger = Logger.getInstance(SshAgentForwarder::class.java)

    /**
     * Evaluated once when the companion initializes; on any other OS the error is thrown during
     * class initialization, so no forwarder can be constructed.
     */
    val ipcFactory: SshAgentIpcFactory = when {
      SystemInfoRt.isUnix -> UnixDomainSocketAgentIpcFactory()
      SystemInfoRt.isWindows -> WindowsNamedPipeSshAgentIpcFactory()
      else -> error("Unsupported OS for SSH agent")
    }
  }

  private val forwardingThread: Thread

  init {
    // Registered before the thread exists, so terminating the lifetime closes the IPC even if
    // start() was never called; since close() reads agentIpc, that may create the IPC lazily just
    // to close it.
    lifetime.onTermination {
      runCatching { close() }.getOrLogException(logger)
    }
    // Created unstarted so start() decides when the IPC opens, and as a daemon so it doesn't keep
    // the JVM alive; startForwarding already catches its own failures, so this catch only logs
    // what escapes it.
    forwardingThread = thread(start = false, isDaemon = true, name = "SshAgentForwarder") {
      try {
        startForwarding()
      }
      catch (t: Throwable) {
        logger.error("SshAgentForwarder", t)
      }
    }
  }

  /**
   * The value is fixed on first access, such as the lazy creation of agentIpc, so later calls to
   * exists cannot change it.
   */
  val ipcKey: String by lazy {
    // the given key is reused only if no IPC with it exists yet
    ipcKeyToReuse?.takeIf { !ipcFactory.exists(it) }
    ?: ipcFactory.generateKey()
  }

  private val agentIpc: SshAgentIpc by lazy {
    ipcFactory.create(ipcKey)
  }

  /**
   * Completed when the IPC is open, or completed exceptionally if opening fails, so start()
   * resumes either way instead of hanging.
   */
  private val agentStarted = CompletableDeferred<Unit>()

  private fun startForwarding() {
    try {
      agentIpc.open()
      agentStarted.complete(Unit)
      logger.info("Remote ssh-agent is ready for forwarding")
      // Connections are served one after another: a second client waits until the current one
      // reaches EOF or fails.
      while (lifetime.isAlive && agentIpc.isOpen) {
        try {
          agentIpc.accept().use { streams ->
            logger.info("Accepted ssh-agent connection")
            // Only ClosedChannelException is rethrown, so a closed IPC stops the accept loop while
            // any other failure ends just this connection.
            try {
              processAcceptedIPC(streams)
            }
            catch (e: ClosedChannelException) {
              throw e
            }
            catch (t: Throwable) {
              logger.error("Failed to process accepted connection", t)
            }
          }
        }
        catch (e: ClosedChannelException) {
          logger.info("Agent IPC ${agentIpc.key} is closed, stopping forwarding: ${e.message}")
          break
        }
      }
    }
    catch (e: IOException) {
      // If the failure happens after agentStarted was already completed, this call has no effect
      // and only the log records it.
      agentStarted.completeExceptionally(e)
      logger.error("SshAgentForwarder.startForwarding", e)
    }
    catch (t: Throwable) {
      agentStarted.completeExceptionally(t)
      logger.error("SshAgentForwarder.startForwarding", t)
    }
    finally {
      // Runs on every exit path, including the normal end of the loop when the lifetime dies;
      // cleanup still runs if close throws.
      try {
        agentIpc.close()
      }
      catch (ioException: IOException) {
        logger.error("SshAgentForwarder.startForwarding", ioException)
      }

      logger.trace("Cleaning up SSH agent for ${agentIpc.key}")
      try {
        agentIpc.cleanup()
      }
      catch (ex: Throwable) {
        logger.warn("Failed to cleanup agent ipc: ${ex.message}")
      }
    }
  }

  /**
   * Processes request -> response loop for an accepted connection.
   * @see SshAgentIpc
   */
  private fun processAcceptedIPC(streams: SshAgentIpc.Streams) {
    DataInputStream(streams.inputStream).use { inputStream ->
      DataOutputStream(streams.outputStream).use { outputStream ->
        try {
          while (true) {
            // Each frame is a four-byte big-endian length followed by that many bytes; readInt
            // throws EOFException when the client disconnects between frames, which is the normal
            // end of this loop.
            val incomingMessageLength = inputStream.readInt()
            if (logger.isTraceEnabled) {
              logger.trace("incomingMessageLength: $incomingMessageLength")
            }

            // Buffering the whole body keeps processIncomingMessage from reading past this frame;
            // a truncated body makes parsing throw EOFException, which reaches the same catch as a
            // disconnect and ends the connection.
            val incomingMessageBytesStream = ByteArrayInputStream(inputStream.readNBytes(incomingMessageLength))
            DataInputStream(incomingMessageBytesStream).use { incomingMessageStream ->
              processIncomingMessage(incomingMessageStream, outputStream)
            }
          }
        }
        catch (e: EOFException) {
          logger.info("EOFException on incoming message read, closing connection")
        }
        catch (e: ClosedChannelException) {
          // this is not an exception we want to suppress
          logger.info("Channel closed, stopping processing incoming messages")
          throw e
        }
        catch (t: Throwable) {
          logger.error("Failed to process request", t)
        }
      }
    }
  }

  /**
   * @param [outputStream] - the response is written into this stream
   */
  private fun processIncomingMessage(incomingMessageStream: DataInputStream,
                                     outputStream: DataOutputStream) {
    // The first body byte selects the command; an empty body throws EOFException here.
    val messageId = incomingMessageStream.readByte()

    // The response is assembled in memory first because its length has to be written before its
    // bytes.
    val resultByteStream = ByteArrayOutputStream() // doesn't need explicit closing
    val resultWriter = DataOutputStream(resultByteStream)

    if (messageId == SSH_AGENT_COMMAND.SSH_AGENTC_EXTENSION.value) {
      if (logger.isTraceEnabled) {
        logger.trace("Received SSH_AGENTC_EXTENSION")
      }
      val extension = incomingMessageStream.readUTF()
      if (logger.isTraceEnabled) {
        logger.trace("SSH_AGENTC_EXTENSION: $extension")
      }
      // The extension name is read only for logging, and every extension request is answered with
      // a single failure byte.
      resultWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
    }
    else if (messageId == SSH_AGENT_COMMAND.SSH_AGENTC_REQUEST_IDENTITIES.value) {
      if (logger.isTraceEnabled) {
        logger.trace("Received SSH_AGENTC_REQUEST_IDENTITIES")
      }
      // A failing proxy call is answered as an identities reply with zero keys rather than as an
      // error.
      val sshAgentIdentity = try {
        val resp = sshRemoteAgentProxy.requestIdentities(RequestIdentitiesArg(agentIpc.requesterProcessInfo))
        resp
      }
      catch (t: Throwable) {
        logger.warn("Failed to get identities from local ssh-agent process", t)
        listOf()
      }

      if (logger.isTraceEnabled) {
        logger.trace("Finished getting identities")
      }

      // Layout: answer byte, key count, then per key a length-prefixed blob and a length-prefixed
      // comment; one 51-byte key with a 5-byte comment gives 1+4+4+51+4+5 = 69 body bytes.
      resultWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_IDENTITIES_ANSWER.value.toInt())
      resultWriter.writeInt(sshAgentIdentity.size)
      for ((publicKey, keyComment) in sshAgentIdentity) {
        resultWriter.writeInt(publicKey.size)
        resultWriter.write(publicKey)
        resultWriter.writeInt(keyComment.size)
        resultWriter.write(keyComment)
      }
    }
    else if (messageId == SSH_AGENT_COMMAND.SSH_AGENTC_SIGN_REQUEST.value) {
      if (logger.isTraceEnabled) {
        logger.trace("Received SSH_AGENTC_SIGN_REQUEST")
      }
      // After the id byte the body holds a length-prefixed key blob, length-prefixed data, then a
      // four-byte value passed on unsigned as unknownNumber.
      val publicKeyBlobLength = incomingMessageStream.readInt()
      val publicKeyBlob = incomingMessageStream.readNBytes(publicKeyBlobLength)

      val dataLen = incomingMessageStream.readInt()
      val data = incomingMessageStream.readNBytes(dataLen)

      val unknownNumber = incomingMessageStream.readInt()
      // Unlike the identities call, an exception from sign is not caught here; it propagates and
      // ends the connection in processAcceptedIPC.
      val res = sshRemoteAgentProxy.sign(SignRequestArg(publicKeyBlob, data, unknownNumber.toUInt(), agentIpc.requesterProcessInfo))
      if (logger.isTraceEnabled) {
        logger.trace("Got SIGN_REQUEST from agentIpc")
      }

      if (res is SuccessSignRequestResult) {
        if (logger.isTraceEnabled) {
          logger.trace("Finished SSH_AGENTC_SIGN_REQUEST")
        }

        // A 64-byte signature gives 1+4+64 = 69 body bytes.
        resultWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_SIGN_RESPONSE.value.toInt())
        resultWriter.writeInt(res.signature.size)
        resultWriter.write(res.signature)
      }

      if (res is FailureSignRequestResult) {
        if (logger.isTraceEnabled) {
          logger.trace("Sign request result is FAILURE")
        }
        resultWriter.writeByte(SSH_AGENT_COMMAND.SSH_AGENT_FAILURE.value.toInt())
      }
    }
    else {
      // Nothing is written for other ids, so the reply is a zero length with no body.
      if (logger.isTraceEnabled) {
        logger.trace("Writing SSH_AGENT result or FAILURE into response bytes, messageId: $messageId")
      }
    }

    // Framed like requests: the four-byte length first, then the body.
    val responseDataBytes = resultByteStream.toByteArray()
    outputStream.writeInt(responseDataBytes.size)
    outputStream.write(responseDataBytes)
  }

  suspend fun start() {
    // Rejects a call while the thread is running; await returns once the IPC is open or rethrows
    // the failure from opening it.
    require(!forwardingThread.isAlive) { "Forwarding thread is already running" }
    forwardingThread.start()
    agentStarted.await()
  }

  /**
   * Returns after the timeout even if the thread is still running, so callers check isAlive
   * afterwards; as with Thread.join, 0 waits without limit.
   */
  fun waitFor(timeoutMs: Long) {
    forwardingThread.join(timeoutMs)
  }

  val isAlive: Boolean
    get() = forwardingThread.isAlive

  /**
   * Closing the IPC makes the forwarding thread's loop stop, after which that thread closes the
   * IPC again and runs cleanup.
   */
  @Throws(IOException::class)
  fun close() {
    agentIpc.close()
  }

  @TestOnly
  fun getSshAgentIpc(): SshAgentIpc = agentIpc
}
