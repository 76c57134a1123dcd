/*
 * Runs undo and redo requests sent by the frontend against the backend undo stacks, then checks
 * that the backend stack sizes match the sizes the frontend recorded. For an undo/redo request the
 * flow is: resolve the file editor, run the undo or redo while a flag is set, then push one
 * stack-size item into the change scope for the editor and one for each requested file.
 * Mismatches, or an undo or redo that is not available, are joined into one error message for
 * reportUndoCorruption. When backend fallback is enabled, that method also clears the stacks. Two
 * atomic flags carry state between calls: one is set by the start/finish calls around a frontend
 * request, the other only while the undo or redo itself runs. Log texts come from a
 * companion-object string table that is decoded on first use and then cached.
 */
package com.jetbrains.rdserver.undo

import com.intellij.ide.impl.UndoRemoteBehaviorService
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdStackSizeItem
import com.jetbrains.rd.ide.model.RdUndoFlushRequest
import com.jetbrains.rd.ide.model.RdUndoRedoRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.platform.codeWithMe.undo.RdAbstractUndoManager
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.requests.RequestExecutionContext
import com.jetbrains.rdserver.vfs.bind
import org.jetbrains.annotations.ApiStatus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Handles Undo/Redo requests created on the frontend.
 * The requests are provided with recorded undo/redo stack sizes, so that the result of the undo/redo operation
 * on backend can be compared with the corresponding result on the frontend.
 *
 * [BackendUndoManager] is also responsible for determining whether or not the "change originators" should be used for
 * Undo processing, and it marks the time while a frontend undo request is being processed.
 *
 * The reverted changes are registered using [BackendUndoSpy].
 */
@ApiStatus.Experimental
class BackendUndoManager(project: Project): RdAbstractUndoManager(project) {

    /**
     * Set only around the undoOrRedo call in handleUndoRedoRequest and reset in a finally block,
     * so an exception from the undo cannot leave it set; read through isFrontendRequestProcessing.
     */
    private val isFrontendUndoRequestProcessing = AtomicBoolean()
    /**
     * Toggled by frontendRequestExecutionStarted and frontendRequestExecutionFinished; while it is
     * true, canUseOriginator returns false.
     */
    private val isFrontendRequestExecuting = AtomicBoolean()

    override fun createUndoSpy(): UndoSpy {
        return BackendUndoSpy(project)
    }

    /**
     * Originators are allowed only outside a frontend request execution window.
     */
    override fun canUseOriginator(): Boolean = !isFrontendRequestExecuting.get()

    /**
     * Prefers the reference's own file and otherwise looks up the file backing its document;
     * returns null when neither exists, else the file's id bound to the given session.
     */
    fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
        val file = docRef.file ?: docRef.document?.let {
            FileDocumentManager.getInstance().getFile(it)
        } ?: return null
        return file.bind(session)
    }

    /**
     * This is a plain flag, not a counter, so nested starts are all cleared by the first finish;
     * calls should be paired one to one.
     */
    internal fun frontendRequestExecutionStarted() {
        isFrontendRequestExecuting.set(true)
    }

    internal fun frontendRequestExecutionFinished() {
        isFrontendRequestExecuting.set(false)
    }

    /**
     * Dispatches on the concrete request type; any other subclass is ignored and the call returns
     * Unit.
     */
    internal fun handleFrontendRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdAbstractUndoRequest) = when (request) {
        is RdUndoRedoRequest -> handleUndoRedoRequest(context, changeScope, request)
        is RdUndoFlushRequest -> handleUndoFlushRequest()
        else -> {}
    }

    internal fun isFrontendRequestProcessing() = isFrontendUndoRequestProcessing.get()

    private fun handleUndoRedoRequest(context: RequestExecutionContext, changeScope: ChangeScope, request: RdUndoRedoRequest) {
        val stringKey = 69324660357241L
        var errorMessage: String? = null

        // Pushes exactly one item per call, so a successful request yields 1 + docRefPatches.size
        // items, editor-level first. A null fileId maps to index 0 in getIndex.
        fun pushStackSizeItem(fileId: RdFileId?, docRef: DocumentReference?) {
            val itemStringKey = 123306466071614L
            val backendUndoStackSize = getStackSize(docRef, true)
            val backendRedoStackSize = getStackSize(docRef, false)

            // Also counts as a match when the file id is absent from the request, because
            // sameStackSizes treats index -1 as equal.
            val item = if (sameStackSizes(fileId, request, backendUndoStackSize, backendRedoStackSize)) {
                RdStackSizeItem(fileId, backendUndoStackSize, backendRedoStackSize)
            }
            else {
                val message = decodeString(2044954140 + (-14391).toChar().code, -2044954140 + -(-23105).toChar().code, itemStringKey.toInt()) + fileId +
                        decodeString(2044954140 + (-14390).toChar().code, 2044954140 + (-28750).toChar().code, itemStringKey.toInt())
                // Several differing stacks are collected into one message
                if (errorMessage == null) {
                    errorMessage = message
                }
                else {
                    errorMessage = errorMessage + "\n" + message
                }

                // A mismatched entry carries -1 for both sizes instead of the backend values.
                RdStackSizeItem(fileId, -1, -1)
            }

            changeScope.pushChange(item)
        }

        val isUndo = request.isUndo
        val fileEditor = getFileEditor(context, request)
        val docRefs = getDocRefs(context.appSession, fileEditor)
        // Keeps only documents whose file ids the frontend sent. Example: request fileIds [A, B]
        // and docRefs for B and C; only B is checked, and it uses frontend index 2.
        val docRefPatches = docRefs.filter { request.fileIds.contains(it.fileId) }

        // When undo or redo is unavailable, nothing is undone and no stack-size items are pushed;
        // only the error is reported.
        if (isUndoRedoAvailable(fileEditor, isUndo)) {
            isFrontendUndoRequestProcessing.set(true)
            try {
                // The flag must be cleared even if this throws, hence the finally below.
                undoOrRedo(fileEditor, isUndo)
            } finally {
                isFrontendUndoRequestProcessing.set(false)
            }

            if (UndoRemoteBehaviorService.debugExperimentalFrontendUndo()) {
                LOG.warn(dumpState(fileEditor, decodeString(406710210 + (-17946).toChar().code, -406710210 + -(-14846).toChar().code, stringKey.toInt())))
            }

            // The editor-level comparison, which uses index 0 of the frontend size arrays.
            pushStackSizeItem(null, null)

            for ((fileId, docRef) in docRefPatches) {
                pushStackSizeItem(fileId, docRef)
            }
        }
        else {
            errorMessage = decodeString(406710210 + (-17945).toChar().code, -406710210 + -(-871).toChar().code, stringKey.toInt())
        }

        // Reports only when at least one entry mismatched or the operation was unavailable.
        errorMessage?.let {
            reportUndoCorruption(fileEditor,it)
        }
    }

    private fun handleUndoFlushRequest() {
        flushCurrentCommandMerger()
    }

    /**
     * Always logs the fallback setting, the error and a state dump. Only when fallback is enabled
     * does it go on to clear the editor's stacks and log the state again.
     */
    private fun reportUndoCorruption(fileEditor: FileEditor?, errorMessage: String) {
        val stringKey = 115740250024936L
        val fallback = UndoRemoteBehaviorService.isBackendFallbackEnabled()

        LOG.warn(decodeString(528605310 + (-11847).toChar().code, -528605310 + -(-8051).toChar().code, stringKey.toInt()) + fallback + "\n" + errorMessage + "\n" +
                dumpState(fileEditor, decodeString(528605310 + (-11848).toChar().code, -528605310 + -(-8556).toChar().code, stringKey.toInt())))

        if (!fallback) {
            return
        }

        clearStacks(fileEditor)

        LOG.warn(dumpState(fileEditor, decodeString(528605310 + (-11850).toChar().code, -528605310 + -(-23191).toChar().code, stringKey.toInt())))
    }

    /**
     * @return null if [RdUndoRedoRequest.fileEditorId] is null.
     * @throws IllegalArgumentException if [RdUndoRedoRequest.fileEditorId] is not null, but file editor wasn't found.
     */
    private fun getFileEditor(context: RequestExecutionContext, request: RdUndoRedoRequest): FileEditor? {
        val stringKey = 137918735128148L
        // Returns null without touching the sessions when the request names no editor.
        return request.fileEditorId?.let { rdFileEditorId ->
            val clientProjectSession = context.appSession.projectSessions.find { it.project == project }
            require(clientProjectSession != null) {
                decodeString(1254602040 + (-9647).toChar().code, 1254733110 - (-11157).toChar().code, stringKey.toInt())
            }
            val fileEditor = BackendFileEditorHost.getInstance(clientProjectSession)
                    .getEditor(rdFileEditorId)
            // An id that does not resolve to an open editor also fails with
            // IllegalArgumentException.
            require(fileEditor != null) {
                decodeString(1254602040 + (-9642).toChar().code, 1254602040 + (-13016).toChar().code, stringKey.toInt())
            }
            fileEditor
        }
    }

    /**
     * Compares the undo size first and returns early on a difference, then compares the redo size.
     * A file the request does not list (index -1) counts as matching.
     */
    private fun sameStackSizes(fileId: RdFileId?, frontendRequest: RdUndoRedoRequest, backendUndoStackSize: Int, backendRedoStackSize: Int): Boolean {
        val index = getIndex(fileId, frontendRequest)
        if (index == -1) return true

        // Both frontend arrays use the same layout: entry 0 for the editor, entry i + 1 for
        // fileIds[i].
        val undoSize = frontendRequest.undoStackSizes[index].toInt()
        if (backendUndoStackSize !=  undoSize) {
            return false
        }
        val redoSize = frontendRequest.redoStackSizes[index].toInt()
        return backendRedoStackSize == redoSize
    }

    /**
     * Returns 0 for null, the first matching position plus one, or -1 when the id is absent.
     * Example: fileIds [A, B] and fileId B gives 2.
     */
    private fun getIndex(fileId: RdFileId?, request: RdUndoRedoRequest): Int {
        if (fileId == null) return 0
        request.fileIds.forEachIndexed { index, id ->
            if (id == fileId) {
                return index + 1
            }
        }
        return -1
    }

    companion object {
        /**
         * decodeString picks its per-string shift from this table, indexed by the low byte of the
         * slot's first encoded character.
         */
        private val substitutionTable = intArrayOf(
            75, 108, 61, 80, 225, 230, 234, 40, 181, 188, 38, 70, 138, 180, 245, 216,
            177, 107, 29, 26, 64, 88, 81, 85, 9, 47, 215, 69, 124, 78, 116, 200,
            72, 44, 103, 12, 5, 201, 168, 137, 255, 71, 156, 244, 118, 192, 189, 240,
            4, 13, 217, 155, 251, 91, 83, 142, 55, 76, 214, 114, 224, 45, 149, 27,
            205, 139, 212, 62, 140, 176, 186, 68, 57, 184, 86, 101, 239, 157, 6, 151,
            18, 222, 202, 17, 204, 21, 37, 164, 115, 226, 208, 131, 161, 141, 79, 39,
            100, 66, 236, 191, 203, 158, 250, 190, 237, 111, 173, 98, 117, 209, 22, 223,
            178, 153, 120, 197, 243, 179, 206, 165, 16, 35, 193, 211, 20, 31, 90, 166,
            213, 42, 162, 3, 8, 187, 1, 154, 24, 248, 252, 82, 30, 128, 50, 53,
            170, 195, 241, 95, 94, 84, 218, 43, 174, 132, 228, 207, 130, 41, 126, 105,
            134, 54, 49, 147, 194, 172, 185, 121, 77, 106, 63, 110, 232, 109, 11, 253,
            144, 123, 175, 33, 119, 199, 96, 89, 52, 125, 19, 242, 97, 28, 220, 60,
            238, 146, 87, 160, 246, 127, 93, 247, 99, 136, 46, 2, 182, 229, 15, 254,
            143, 171, 74, 221, 122, 150, 0, 32, 198, 152, 219, 145, 112, 51, 169, 73,
            159, 67, 135, 235, 34, 59, 148, 129, 183, 113, 231, 210, 233, 56, 133, 48,
            14, 36, 163, 104, 25, 23, 102, 227, 65, 167, 7, 249, 92, 58, 196, 10,
        )
        /**
         * Filled once by init with up to 16 encoded entries; decodeString reads them by slot.
         */
        private val encodedStrings: Array<String?>
        /**
         * Per-slot cache of decoded results, filled lazily by decodeString.
         */
        private val decodedStrings: Array<String?>

        // Splits the two length-prefixed blobs into the string table read by decodeString
        init {
            // Both passes share this array and the running count, so strings from the second pass
            // follow those of the first.
            val strings = arrayOfNulls<String>(16)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 7
            var position = -1
            while (true) {
                position++
                strings[count++] = decodeSegment(blob.substring(position, position + segmentLength), 21)
                position += segmentLength
                if (position < blobLength) {
                    // After each segment, the next character's code gives the following segment's
                    // length; the first length is the initial value set before the loop.
                    segmentLength = blob[position].code
                }
                else {
                    break
                }
            }
            blob = ""
            blobLength = blob.length
            segmentLength = 10
            position = -1
            while (true) {
                position++
                strings[count++] = decodeSegment(blob.substring(position, position + segmentLength), 97)
                position += segmentLength
                if (position < blobLength) {
                    segmentLength = blob[position].code
                }
                else {
                    break
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(16)
        }

        private val LOG: Logger = Logger.getInstance(BackendUndoManager::class.java)

        /**
         * XORs each character with the key combined with a mask that cycles through seven values
         * by position, then interns the result.
         */
        private fun decodeSegment(segment: String, key: Int): String {
            val chars = segment.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 56
                    1 -> 42
                    2 -> 86
                    3 -> 70
                    4 -> 118
                    5 -> 36
                    else -> 48
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        private fun decodeString(encodedIndex: Int, scramble1: Int, scramble2: Int): String {
            // Keeps the low 16 bits of the combined inputs; the result must fall within 0..15, the
            // table size.
            val slot = (encodedIndex xor scramble2 xor 0xffff99d6.toInt()) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                val shift = substitutionTable[chars[0].code and 0xff]
                val mixed = scramble1 xor scramble2
                // Both keys are bytes minus the table shift, wrapped into 0..255. Example: a low
                // byte of 10 with shift 30 gives -20, then 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Each decoded character changes the next key of its parity: the key is
                        // rotated right by 3 within 8 bits, then XORed with the character.
                        // Example: key 0x10 becomes 0x02 XOR the character.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    }
                    else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Stored so later calls for the same slot return the cached string without
                // decoding again.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
