/*
 * Runs each list of client requests on the backend and sends back one response for every request
 * over the same model. When a RequestResponseModel extension is created for a session,
 * MyModelListener binds that session's executor to it. Incoming lists are handled one at a time
 * under a mutex that all executors share. Each request runs inside a patch-engine accumulating
 * session and an OpenTelemetry span, and every outcome, including exceptions, becomes a success,
 * retry or failure response. A state flow records the last processed request id, so callers can
 * suspend until a given request is done.
 */
package com.jetbrains.rdserver.requests

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.ActivityTracker
import com.intellij.ide.IdleTracker
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.rd.util.adviseSuspendPreserveClientId
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.intellij.remoteDev.tracing.currentTimeWithAdjustment
import com.intellij.remoteDev.tracing.rdctTracer
import com.intellij.util.ExceptionUtil
import com.intellij.util.SmartList
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.MethodResolver
import com.jetbrains.rd.ide.model.DocumentsOperationModel
import com.jetbrains.rd.ide.model.RdFailureResponse
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdRequests
import com.jetbrains.rd.ide.model.RdResponse
import com.jetbrains.rd.ide.model.RdResponses
import com.jetbrains.rd.ide.model.RdRetryResponse
import com.jetbrains.rd.ide.model.RdSuccessResponse
import com.jetbrains.rd.ide.model.RequestResponseModel
import com.jetbrains.rd.ide.model.documentsOperationModel
import com.jetbrains.rd.ide.model.requestResponseModel
import com.jetbrains.rd.ide.requests.PatchEngine
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.ide.requests.PatchEngineRetryException
import com.jetbrains.rd.protocol.AppExtListener
import com.jetbrains.rd.tracing.getRemoteContext
import com.jetbrains.rd.tracing.getTelemetryMap
import com.jetbrains.rd.tracing.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchContext
import com.jetbrains.rdserver.rdPatchHandlers.BackendRdPatchHandlerRegistry
import io.opentelemetry.api.trace.SpanKind
import io.opentelemetry.context.Context
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Executes requests as they come from the client ([RequestResponseModel.requestsWithTime]),
 * produces responses and fires them back ([RequestResponseModel.responsesWithTime]).
 */
class BackendAsyncRequestExecutor(private val session: ClientAppSession) {
  /**
   * Starts at -1, so no request id counts as processed yet; executeRequest sets it to each
   * request's id after handling, on success and on every error path alike.
   */
  private val _lastProcessedRequest = MutableStateFlow(-1L)

  /** Waits for the provided request _id_ to be executed. */
  suspend fun awaitRequest(requestId: Long) {
    // Suspends until the flow holds an id at or above requestId, and returns at once if such an id
    // was already recorded; because of the >= test this relies on ids being processed in
    // increasing order.
    _lastProcessedRequest.first { it >= requestId }
  }

  private fun bindWithModel(lifetime: Lifetime, model: RequestResponseModel) {
    // Each incoming list is handled under the companion mutex, which every executor instance
    // shares, so lists from all sessions run one after another and never interleave.
    model.requestsWithTime.adviseSuspendPreserveClientId(lifetime) { reqList: RdRequests ->
      mutex.withLock {
        executeRequests(reqList)
      }
    }
    // Set only after the subscription is in place, so anyone watching backendBound sees true only
    // once requests can be received.
    model.backendBound.set(true)
  }

  /**
   * Only the single-request path hands the patch to the patch handler registry; the batch path
   * just collects responses. Either way exactly one RdResponses is fired, with one response per
   * request in request order.
   */
  private suspend fun executeRequests(reqList: RdRequests) {
    // The full value goes to invokeResolved, while its low 32 bits, taken by toInt, serve as the
    // key for string lookups.
    val key = 119595034282147L
    val stringKey = key.toInt()
    val requestTelemetryData = RequestTelemetryData(reqList.timestamp)
    val requests = reqList.requests

    // Must be called on the event dispatch thread; the assertion fails otherwise.
    ThreadingAssertions.assertEventDispatchThread()

    // Scopes everything started for this list that is given the context lifetime, such as the
    // markup suppression and batch listeners; it is terminated in the outer finally, so those end
    // even when execution throws.
    val requestsLft = LifetimeDefinition()
    try {
      val requestExecutionContext = RequestExecutionContext(session, requestTelemetryData, requestsLft.lifetime)
      // Any size above one is a batch; with zero requests, single() below throws
      // NoSuchElementException.
      val isBatch = requests.size > 1
      val debugString = if (isBatch) {
        decodeString(1669962870 - 32870, -1669962870 - -24393, stringKey)
      }
      else {
        requests.single().debugString()
      }

      // reuse one listener for all requests
      val clientOperationExecutor = application.messageBus.syncPublisher(BackendClientOperationListener.TOPIC)
      // beforeClientOperation and afterClientOperation are paired through this try/finally, so the
      // after call still runs if executing or firing throws.
      try {
        clientOperationExecutor.beforeClientOperation(session, debugString)
        // The suppression is tied to the context lifetime and is lifted when requestsLft
        // terminates.
        BackendMarkupSuppressors.getInstance(requestExecutionContext.appSession).globalSuppressor
          .suppress(requestExecutionContext.lifetime, decodeString(1669962870 - 32869, -1669962870 - -33569, stringKey))

        if (!isBatch) {
          // inBatch is false, so a retry exception comes back as a real retry response; a
          // non-success response or a null patch skips the registry update.
          val response = executeRequest(requestExecutionContext, requests.single(), false)
          (response as? RdSuccessResponse)?.run {
            patch?.let {
              val ctx = BackendRdPatchContext(session, it)
              BackendRdPatchHandlerRegistry.getInstance().update(it.expectedItemVersions, ctx)
            }
          }
          // The time sent back is derived by the telemetry data from the incoming list's
          // timestamp.
          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
            .fire(RdResponses(SmartList(response), requestTelemetryData.deltaAdjustedTime()))
        }
        else {
          // Taken before the listener call and the loop; the trace below logs the difference to a
          // second reading divided by 1e6.
          val start = invokeResolved(649727139890765546L, key, null) as Long
          val responses = SmartList<RdResponse>()
          // Listeners are told before any request in the batch runs and receive the context
          // lifetime, which ends when this list finishes.
          application.messageBus.syncPublisher(BackendRequestsListener.TOPIC)
            .requestExecuted(session, requestExecutionContext.lifetime)
          for (holder in requests) {
            // Requests run one after another with inBatch true, so a retry exception becomes a
            // success without a patch instead of a retry response.
            responses.add(executeRequest(requestExecutionContext, holder, true))
          }
          if (logger.isTraceEnabled) {
            val end = invokeResolved(649727139890765546L, key, null) as Long
            logger.trace(decodeString(1669962870 - 32868, -1669962870 - -14738, stringKey) + requests.size +
                         decodeString(1669962870 - 32867, -1669962870 - -15031, stringKey) + (end - start) / 1e6)
          }
          session.protocol.documentsOperationModel.requestResponseModel.responsesWithTime
            .fire(RdResponses(responses, requestTelemetryData.deltaAdjustedTime()))
        }
      }
      finally {
        // Receives the same debug string that was given to beforeClientOperation.
        clientOperationExecutor.afterClientOperation(session, debugString)
      }
    }
    finally {
      // Ends the context lifetime only after the after-operation callback has run.
      requestsLft.terminate()
    }
  }

  /**
   * Turns one request into a response: it runs the delegate inside an accumulating patch session,
   * traces it in a span, maps any Throwable caught from that work to a response, and updates
   * _lastProcessedRequest before returning.
   */
  private suspend fun executeRequest(
    context: RequestExecutionContext,
    request: RdRequestHolder,
    inBatch: Boolean,
  ): RdResponse {
    val key = 106367526935622L
    val stringKey = key.toInt()
    // Runs before the start reading is taken, so any time spent waiting here is left out of the
    // traced duration.
    getEngine(context.appSession).awaitNoPatches()
    val requestDebugString = request.debugString()

    if (logger.isTraceEnabled) {
      logger.trace(decodeString(-1633132200 - -10108, 1633132200 - 29269, stringKey) + requestDebugString)
    }

    // Paired with a second reading in whichever path finishes the request; the logged duration is
    // the difference divided by 1e6.
    val start = invokeResolved(-7070291750866187761L, key, null) as Long
    val telemetry = context.requestTelemetryData
    // Becomes the parent of the server span built below.
    val remoteContext = getRemoteContext(request)

    val resp = try {
      // Activity is counted and the idle timer restarted before the delegate lookup; the idle
      // tracker is touched only if that service was already created.
      ActivityTracker.getInstance().inc()
      ApplicationManager.getApplication()?.getServiceIfCreated(IdleTracker::class.java)?.restartIdleTimer()

      // A request with no delegate throws an IllegalStateException here, before the span starts;
      // the outer catch logs it as an error and returns a failure response.
      val delegate = BackendAsyncRequestDelegates.getDelegate(request.request)
                     ?: error(decodeString(-1633132200 - -10111, 1633132200 - 22426, stringKey) + request::class.simpleName +
                              decodeString(-1633132200 - -10110, -1633132200 - -32630, stringKey) + request.requestId)
      val delta = telemetry.delta
      // The start time and both end times use the same telemetry delta, which is also stored on
      // the span when it ends.
      val startTime = currentTimeWithAdjustment(delta)
      val span = rdctTracer()
        .spanBuilder(decodeString(-1633132200 - -10105, 1633132200 - 28634, stringKey) + delegate.description)
        .setSpanKind(SpanKind.SERVER)
        .setParent(remoteContext)
        .setAttribute(decodeString(-1633132200 - -10104, -1633132200 - -22580, stringKey), startTime)
        .setStartTimestamp(startTime, TimeUnit.NANOSECONDS)
        .startSpan()

      val response = try {
        val engine = getEngine(context.appSession)
        val sessionName = decodeString(-1633132200 - -10106, 1633132200 - 40254, stringKey) + requestDebugString
        // If a patch is already active, the soft assertion reports it and the request gets a null
        // patch without the delegate being called.
        engine.softAssertThereIsNoActivePatch(decodeString(-1633132200 - -10117, -1633132200 - -32246, stringKey))
        val patch = if (engine.hasActivePatch) {
          null
        }
        else {
          val accumulatedPatch = try {
            // use closes the token even when the block throws; the patch read inside is whatever
            // the session accumulated from the delegate's change scope.
            engine.openAccumulatingSession(false, sessionName).use { token ->
              val lookup = invokeResolved(-7001474920870412699L, key, null)
              val requestLogger = Logger.getInstance(invokeResolved(-6974487074710511015L, key, lookup) as Class<*>)
              // Retry, failure and cancellation exceptions are rethrown for the outer mapping; any
              // other failure is logged through requestLogger and swallowed, so the patch
              // accumulated so far is still returned.
              runCatching {
                delegate.execute(context, token.session.changeScope, request.request)
              }.onFailure {
                if (it is PatchEngineRetryException || it is PatchEngineFailedException || it is ProcessCanceledException || it is CancellationException) throw it
              }.getOrLogException(requestLogger)
              token.session.patch
            }
          }
          catch (e: Throwable) {
            // close patches the request left open before rethrowing
            if (engine.hasActivePatch) {
              Logger.getInstance(PatchEngine::class.java)
                .error(decodeString(-1633132200 - -10112, 1633132200 - 37289, stringKey))
              // Closes sessions one at a time until none remain, each labelled with sessionName.
              while (engine.hasActivePatch) {
                engine.closeCurrentSession(decodeString(-1633132200 - -10115, 1633132200 - 28078, stringKey) + sessionName)
              }
            }
            throw e
          }
          // Same cleanup on a normal exit: if the request left sessions open, an error is logged
          // and all of them are closed before the patch is returned.
          if (engine.hasActivePatch) {
            Logger.getInstance(PatchEngine::class.java)
              .error(decodeString(-1633132200 - -10118, -1633132200 - -27732, stringKey))
            while (engine.hasActivePatch) {
              engine.closeCurrentSession(decodeString(-1633132200 - -10113, 1633132200 - 11870, stringKey) + sessionName)
            }
          }
          accumulatedPatch
        }
        // The telemetry map is built from the current context with the span added, so the response
        // refers to this span.
        RdSuccessResponse(patch, request.requestId, getTelemetryMap(Context.current().with(span)).toModel())
      }
      catch (e: Throwable) {
        // On failure the span is still ended, with the same end-time and delta attributes as on
        // success, and the exception goes on to the outer catch.
        val endTime = currentTimeWithAdjustment(delta)
        span.setAttribute(decodeString(-1633132200 - -10095, -1633132200 - -27462, stringKey), endTime)
        span.setAttribute(decodeString(-1633132200 - -10094, 1633132200 - 30702, stringKey), delta)
        span.end(endTime, TimeUnit.NANOSECONDS)
        throw e
      }
      // The span is ended only after the response is built, so it covers the whole patch session.
      val endTime = currentTimeWithAdjustment(delta)
      span.setAttribute(decodeString(-1633132200 - -10093, -1633132200 - -29130, stringKey), endTime)
      span.setAttribute(decodeString(-1633132200 - -10092, 1633132200 - 19447, stringKey), delta)
      span.end(endTime, TimeUnit.NANOSECONDS)
      response
    }
    catch (error: Throwable) {
      try {
        // Returning here skips the code after the try expression, so on error paths the finally
        // below is what records the request id and writes the trace.
        return when (error) {
          is PatchEngineRetryException -> {
            // Inside a batch the request is reported as a success with no patch; on its own it
            // becomes a retry response that carries the exception message.
            if (inBatch) RdSuccessResponse(null, request.requestId)
            else RdRetryResponse(error.message, null, request.requestId)
          }
          is PatchEngineFailedException -> RdFailureResponse(error.message, request.requestId)
          is ProcessCanceledException, is CancellationException -> {
            // Cancellation is answered with a retry that carries the full throwable text, and it
            // is only traced, never logged as an error.
            val throwableText = ExceptionUtil.getThrowableText(error)
            if (logger.isTraceEnabled) {
              logger.trace(decodeString(-1633132200 - -10102, 1633132200 - 32311, stringKey) + requestDebugString +
                           decodeString(-1633132200 - -10097, 1633132200 - 14081, stringKey) + ClientId.current +
                           decodeString(-1633132200 - -10096, -1633132200 - -33232, stringKey) + throwableText)
            }
            RdRetryResponse(throwableText, null, request.requestId)
          }
          else -> {
            val throwableText = ExceptionUtil.getThrowableText(error)
            // Any other Throwable, including the missing-delegate error, is logged as an error and
            // sent back as a failure with its full text.
            logger.error(error)
            RdFailureResponse(throwableText, request.requestId)
          }
        }
      }
      finally {
        // Runs for every error-path response, even if building that response throws.
        _lastProcessedRequest.value = request.requestId
        if (logger.isTraceEnabled) {
          val end = invokeResolved(-7070291750866187761L, key, null) as Long
          logger.trace(decodeString(-1633132200 - -10090, 1633132200 - 21853, stringKey) + requestDebugString +
                       decodeString(-1633132200 - -10101, 1633132200 - 22608, stringKey) + (end - start) / 1e6 +
                       decodeString(-1633132200 - -10100, 1633132200 - 29166, stringKey) + ClientId.current)
        }
      }
    }

    // Reached only on the success path; the error path did the same in its finally before
    // returning.
    _lastProcessedRequest.value = request.requestId
    if (logger.isTraceEnabled) {
      val end = invokeResolved(-7070291750866187761L, key, null) as Long
      logger.trace(decodeString(-1633132200 - -10089, -1633132200 - -16616, stringKey) + requestDebugString +
                   decodeString(-1633132200 - -10088, 1633132200 - 28894, stringKey) + (end - start) / 1e6 +
                   decodeString(-1633132200 - -10091, 1633132200 - 29065, stringKey) + ClientId.current)
    }
    return resp
  }

  class MyModelListener: AppExtListener<DocumentsOperationModel, RequestResponseModel> {
    override fun extensionCreated(
      lifetime: Lifetime,
      session: ClientAppSession,
      parent: DocumentsOperationModel,
      model: RequestResponseModel
    ) {
      // When the extension is created, binds the executor of the creating session for the
      // extension's lifetime; getInstance throws if the session has no executor service.
      getInstance(session).bindWithModel(lifetime, model)
    }
  }

  companion object {
    /**
     * Shift table for decodeString: the first char of an encoded entry, masked to 0..255, selects
     * the value subtracted from both starting keys, so all 256 slots are reachable.
     */
    private val stringKeys = intArrayOf(
      214, 237, 240, 195, 132, 43, 192, 152, 101, 92,
      183, 199, 148, 188, 26, 73, 231, 83, 182, 95,
      222, 205, 141, 90, 105, 157, 201, 167, 160, 49,
      89, 255, 171, 25, 1, 27, 238, 130, 221, 212,
      209, 223, 253, 168, 219, 172, 82, 62, 224, 2,
      187, 31, 56, 91, 123, 185, 211, 122, 29, 144,
      242, 208, 54, 33, 233, 61, 180, 67, 75, 98,
      41, 57, 10, 241, 16, 118, 230, 173, 14, 127,
      213, 245, 165, 34, 220, 48, 109, 94, 3, 216,
      24, 80, 189, 232, 153, 190, 133, 37, 20, 235,
      96, 47, 170, 45, 35, 227, 38, 204, 206, 119,
      229, 218, 12, 66, 28, 99, 197, 163, 103, 9,
      155, 71, 129, 46, 243, 86, 174, 32, 40, 19,
      22, 76, 210, 194, 97, 23, 143, 108, 5, 226,
      203, 4, 64, 145, 247, 198, 125, 217, 236, 124,
      149, 251, 239, 154, 15, 52, 72, 175, 140, 177,
      69, 126, 114, 248, 68, 55, 17, 115, 234, 225,
      112, 21, 117, 139, 158, 36, 107, 146, 79, 181,
      8, 60, 59, 131, 179, 30, 128, 249, 78, 113,
      106, 134, 147, 44, 104, 207, 138, 50, 178, 93,
      42, 159, 13, 102, 193, 151, 164, 252, 116, 184,
      65, 84, 39, 244, 81, 196, 254, 142, 135, 70,
      121, 7, 150, 169, 250, 191, 176, 0, 162, 111,
      186, 136, 77, 120, 58, 63, 6, 156, 11, 53,
      200, 228, 88, 87, 51, 215, 246, 85, 202, 137,
      161, 110, 18, 100, 166, 74,
    )

    /**
     * Plays the same role for decodeCompanionString, as a separate 256-entry table.
     */
    private val companionStringKeys = intArrayOf(
      89, 62, 178, 94, 98, 217, 113, 147, 16, 28,
      104, 12, 87, 99, 184, 43, 72, 141, 215, 229,
      4, 230, 148, 232, 194, 11, 57, 239, 122, 187,
      177, 121, 188, 41, 213, 117, 145, 203, 160, 168,
      128, 77, 91, 183, 247, 175, 23, 82, 114, 8,
      25, 42, 81, 225, 252, 68, 6, 66, 22, 44,
      212, 181, 123, 131, 13, 254, 198, 137, 119, 222,
      65, 226, 210, 111, 32, 245, 134, 101, 18, 207,
      195, 206, 24, 192, 97, 38, 228, 86, 10, 156,
      54, 95, 241, 209, 49, 71, 37, 174, 233, 235,
      125, 51, 180, 36, 201, 157, 227, 120, 40, 208,
      133, 218, 3, 149, 100, 108, 135, 31, 52, 165,
      20, 221, 5, 0, 27, 106, 151, 46, 162, 80,
      115, 240, 169, 124, 138, 69, 146, 161, 224, 63,
      179, 76, 136, 243, 107, 190, 64, 236, 253, 196,
      132, 67, 219, 35, 238, 142, 39, 75, 110, 234,
      84, 152, 250, 202, 1, 204, 158, 171, 154, 246,
      126, 223, 92, 85, 197, 199, 211, 172, 140, 29,
      237, 26, 56, 60, 73, 112, 155, 205, 189, 193,
      88, 185, 45, 163, 214, 58, 139, 93, 74, 186,
      14, 48, 30, 191, 150, 83, 164, 33, 170, 90,
      103, 144, 143, 79, 118, 153, 17, 2, 7, 255,
      47, 34, 249, 105, 55, 19, 167, 242, 220, 244,
      9, 182, 96, 176, 216, 61, 173, 21, 78, 53,
      59, 251, 15, 70, 102, 129, 248, 159, 50, 116,
      127, 130, 231, 200, 109, 166,
    )

    /**
     * Holds 37 entries, matching the size of decodedStrings; any index computed in decodeEntry
     * must stay below that.
     */
    private val encodedStrings = readStringTable(
      37, intArrayOf(101, 26, 36, 111, 87, 102, 111),
      Triple("", 7, 105), Triple("", 29, 115),
    )
    private val decodedStrings = arrayOfNulls<String>(37)

    private val encodedCompanionStrings = readStringTable(
      2, intArrayOf(92, 71, 77, 107, 107, 60, 13),
      Triple("", 7, 102),
    )
    private val decodedCompanionStrings = arrayOfNulls<String>(2)

    /**
     * Lives in the companion, so one lock covers every executor instance and every session.
     */
    private val mutex = Mutex()

    private val logger = Logger.getInstance(BackendAsyncRequestExecutor::class.java)

    /**
     * Fetches the executor as a service of the given session; a session without one throws an
     * IllegalStateException whose message includes the session.
     */
    fun getInstance(session: ClientAppSession): BackendAsyncRequestExecutor {
      val key = 83017233053508L
      val clientSession = session
      return clientSession.getService(BackendAsyncRequestExecutor::class.java)
             ?: error(decodeCompanionString(189789360 + 22766, -189789360 - 19542, key.toInt()) + clientSession)
    }

    // Calls a method that is only reachable through its id
    private fun invokeResolved(methodId: Long, key: Long, receiver: Any?): Any? {
      // Arguments are fetched before the method is resolved and are all passed to the invocation;
      // a null receiver suits a static method.
      val arguments = MethodResolver.arguments()
      val method = MethodResolver.resolve(methodId, key)
      try {
        return method.invoke(receiver, *arguments)
      }
      catch (e: InvocationTargetException) {
        // Unwraps the reflection wrapper so callers see the invoked method's own exception, and a
        // cancellation thrown there keeps its type for the checks in executeRequest.
        throw e.targetException
      }
    }

    // Each blob holds length-prefixed chunks, the first chunk's length is given separately
    private fun readStringTable(size: Int, positionKeys: IntArray, vararg blobs: Triple<String, Int, Int>): Array<String?> {
      // Entries are filled in blob order, and the index keeps counting across blobs, so size must
      // cover every chunk of every blob.
      val table = arrayOfNulls<String>(size)
      var index = 0
      for ((blob, firstLength, blobKey) in blobs) {
        var start = 0
        var length = firstLength
        while (true) {
          val chars = blob.substring(start, start + length).toCharArray()
          for (j in chars.indices) {
            // Each char is XORed with the blob key combined with a position key that cycles
            // through seven values; for example, the char at index 8 uses positionKeys[1].
            chars[j] = (chars[j].code xor (blobKey xor positionKeys[j % 7])).toChar()
          }
          table[index++] = String(chars).intern()
          val next = start + length
          // A chunk that ends exactly at the blob's end stops the loop; otherwise the char at next
          // gives the length of the following chunk and is not part of any string.
          if (next >= blob.length) break
          length = blob[next].code
          start = next + 1
        }
      }
      return table
    }

    /**
     * Both wrappers share decodeEntry and differ only in the table, cache, shift table and salt
     * they pass.
     */
    private fun decodeString(first: Int, second: Int, key: Int): String =
      decodeEntry(encodedStrings, decodedStrings, stringKeys, 0x1493, first, second, key)

    private fun decodeCompanionString(first: Int, second: Int, key: Int): String =
      decodeEntry(encodedCompanionStrings, decodedCompanionStrings, companionStringKeys, 0xfffffadb.toInt(), first, second, key)

    // Strings are stored encoded and decoded on first use
    private fun decodeEntry(
      encoded: Array<String?>,
      cache: Array<String?>,
      keys: IntArray,
      salt: Int,
      first: Int,
      second: Int,
      key: Int,
    ): String {
      // The mask keeps the index within 0..65535; a value at or beyond the table size throws
      // ArrayIndexOutOfBoundsException.
      val index = (first xor key xor salt) and 0xffff
      if (cache[index] == null) {
        val chars = encoded[index]!!.toCharArray()
        val shift = keys[chars[0].code and 0xff]
        val mixed = second xor key
        // For example, with a shift of 200 and a low byte of 50 in mixed, evenKey is 50 - 200 =
        // -150, and adding 256 gives 106.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // Bits 8 to 15 of mixed give the odd-position key, which is reduced by the same shift and
        // wrapped the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys; after each char, its key is rotated
        // right by three within eight bits and XORed with the decoded char, so a key of 1 becomes
        // 32 before that XOR.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached only after the whole string is decoded, so later calls with the same index return
        // the interned copy without decoding again.
        cache[index] = String(chars).intern()
      }
      return cache[index]!!
    }
  }
}
