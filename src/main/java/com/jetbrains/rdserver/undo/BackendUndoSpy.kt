/*
 * Mirrors one project's undo-manager events to every remote client session as patch items on that
 * session's patch engine. When a command starts, an accumulating session is opened on each remote
 * client's engine and a start descriptor is pushed. Each undoable action added during the command
 * pushes an action update. When the command finishes, an update carrying the command's group id
 * and a finish descriptor are pushed, then the engine's current session is closed. Non-start calls
 * skip any client whose engine has no current session, so a start must come before its updates and
 * its close. Session and descriptor names are built from a small string table that the companion
 * object decodes lazily.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.daemon.BackendMarkupSuppressors
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.annotations.ApiStatus

/**
 * Listens to undo events for the project it was built with. Every callback first ignores events
 * whose project argument is a different project.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {
    /**
     * Holds the packed string table and a per-slot cache, so each string is decoded at most once
     * however often the callbacks run.
     */
    companion object {
      // Strings are kept encoded and decoded on first use.
      private val encodedStrings: Array<String?> = unpackStringTable()
      /**
       * Cache that decryptString fills. It has the same 20 slots as encodedStrings, and a null
       * slot means that string has not been decoded yet.
       */
      private val decodedStrings: Array<String?> = arrayOfNulls(20)
      /**
       * Decoded when the companion initializes, through decryptString. Properties initialize in
       * declaration order, so this must stay below both arrays or decryptString would see them
       * uninitialized.
       */
      private val BACKEND_COMMAND_PREFIX = decryptString(1588344521, 1588334602, 86159750563001L.toInt())

      /**
       * Fills one 20-slot table from two packed segments.
       */
      private fun unpackStringTable(): Array<String?> {
          val table = arrayOfNulls<String>(20)
          // The first segment's entry count is returned, and the second call starts writing at
          // that index, so the two segments fill adjacent slots.
          val count = unpackStrings("", 7, 78, table, 0)
          unpackStrings("", 80, 19, table, count)
          return table
      }

      // Each entry but the first is preceded by a char holding its length.
      private fun unpackStrings(data: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
          var count = start
          // Starts at -1 because position is incremented before each read, which steps over the
          // length char of each later entry.
          var position = -1
          var length = firstLength
          while (true) {
              position++
              val chars = data.substring(position, position + length).toCharArray()
              for (i in chars.indices) {
                  // The XOR key for a char is key xor mask, and the mask cycles through seven
                  // values by the char's index within its entry. For example, chars 0 and 7 of an
                  // entry share a mask.
                  val mask = when (i % 7) {
                      0 -> 63
                      1 -> 11
                      2 -> 63
                      3 -> 2
                      4 -> 104
                      5 -> 20
                      else -> 84
                  }
                  chars[i] = (chars[i].code xor (key xor mask)).toChar()
              }
              // Interned so equal decoded strings share one instance.
              table[count++] = String(chars).intern()
              position += length
              // Stops once position reaches the end of data. Otherwise the char at position gives
              // the next entry's length, for example a char with code 5 means the next five chars
              // form the entry.
              if (position >= data.length) return count
              length = data[position].code
          }
      }

      /**
       * Returns the decoded string for a slot chosen from index and seed, decoding it on the first
       * call and returning the cached copy after that. The slot keeps only the low 16 bits, and it
       * must fall inside the 20-entry table.
       */
      private fun decryptString(index: Int, key: Int, seed: Int): String {
          val slot = (index xor seed xor 0xffffb263.toInt()) and 0xffff
          if (decodedStrings[slot] == null) {
              val chars = encodedStrings[slot]!!.toCharArray()
              // The starting shift is looked up from the low byte of the encoded string's first
              // char, through a fixed table that maps each byte value 0 to 255 to another byte
              // value.
              val shift = when (chars[0].code and 0xff) {
                  0 -> 106
                  1 -> 210
                  2 -> 56
                  3 -> 111
                  4 -> 142
                  5 -> 11
                  6 -> 16
                  7 -> 57
                  8 -> 70
                  9 -> 222
                  10 -> 212
                  11 -> 44
                  12 -> 87
                  13 -> 232
                  14 -> 211
                  15 -> 9
                  16 -> 74
                  17 -> 164
                  18 -> 22
                  19 -> 125
                  20 -> 239
                  21 -> 8
                  22 -> 91
                  23 -> 69
                  24 -> 238
                  25 -> 122
                  26 -> 196
                  27 -> 206
                  28 -> 225
                  29 -> 35
                  30 -> 167
                  31 -> 113
                  32 -> 17
                  33 -> 41
                  34 -> 84
                  35 -> 59
                  36 -> 186
                  37 -> 4
                  38 -> 19
                  39 -> 39
                  40 -> 13
                  41 -> 108
                  42 -> 71
                  43 -> 230
                  44 -> 235
                  45 -> 168
                  46 -> 72
                  47 -> 23
                  48 -> 207
                  49 -> 90
                  50 -> 154
                  51 -> 25
                  52 -> 124
                  53 -> 150
                  54 -> 119
                  55 -> 166
                  56 -> 132
                  57 -> 133
                  58 -> 146
                  59 -> 217
                  60 -> 204
                  61 -> 147
                  62 -> 10
                  63 -> 33
                  64 -> 38
                  65 -> 112
                  66 -> 189
                  67 -> 183
                  68 -> 182
                  69 -> 178
                  70 -> 191
                  71 -> 192
                  72 -> 7
                  73 -> 248
                  74 -> 123
                  75 -> 104
                  76 -> 174
                  77 -> 144
                  78 -> 140
                  79 -> 127
                  80 -> 101
                  81 -> 156
                  82 -> 148
                  83 -> 79
                  84 -> 236
                  85 -> 93
                  86 -> 88
                  87 -> 194
                  88 -> 173
                  89 -> 94
                  90 -> 24
                  91 -> 184
                  92 -> 89
                  93 -> 227
                  94 -> 21
                  95 -> 18
                  96 -> 20
                  97 -> 176
                  98 -> 231
                  99 -> 82
                  100 -> 27
                  101 -> 237
                  102 -> 117
                  103 -> 141
                  104 -> 58
                  105 -> 128
                  106 -> 120
                  107 -> 43
                  108 -> 99
                  109 -> 247
                  110 -> 97
                  111 -> 66
                  112 -> 181
                  113 -> 197
                  114 -> 36
                  115 -> 253
                  116 -> 224
                  117 -> 118
                  118 -> 2
                  119 -> 105
                  120 -> 34
                  121 -> 243
                  122 -> 126
                  123 -> 203
                  124 -> 29
                  125 -> 129
                  126 -> 241
                  127 -> 158
                  128 -> 240
                  129 -> 77
                  130 -> 180
                  131 -> 163
                  132 -> 67
                  133 -> 100
                  134 -> 110
                  135 -> 115
                  136 -> 45
                  137 -> 161
                  138 -> 179
                  139 -> 102
                  140 -> 233
                  141 -> 15
                  142 -> 201
                  143 -> 138
                  144 -> 40
                  145 -> 0
                  146 -> 152
                  147 -> 215
                  148 -> 252
                  149 -> 12
                  150 -> 175
                  151 -> 63
                  152 -> 209
                  153 -> 3
                  154 -> 145
                  155 -> 143
                  156 -> 149
                  157 -> 95
                  158 -> 229
                  159 -> 73
                  160 -> 92
                  161 -> 245
                  162 -> 136
                  163 -> 51
                  164 -> 193
                  165 -> 160
                  166 -> 199
                  167 -> 208
                  168 -> 107
                  169 -> 48
                  170 -> 61
                  171 -> 171
                  172 -> 151
                  173 -> 153
                  174 -> 155
                  175 -> 52
                  176 -> 103
                  177 -> 198
                  178 -> 98
                  179 -> 242
                  180 -> 234
                  181 -> 251
                  182 -> 246
                  183 -> 219
                  184 -> 53
                  185 -> 220
                  186 -> 85
                  187 -> 216
                  188 -> 249
                  189 -> 134
                  190 -> 47
                  191 -> 218
                  192 -> 135
                  193 -> 30
                  194 -> 64
                  195 -> 6
                  196 -> 200
                  197 -> 131
                  198 -> 254
                  199 -> 31
                  200 -> 137
                  201 -> 114
                  202 -> 28
                  203 -> 195
                  204 -> 228
                  205 -> 244
                  206 -> 50
                  207 -> 75
                  208 -> 162
                  209 -> 223
                  210 -> 83
                  211 -> 1
                  212 -> 26
                  213 -> 130
                  214 -> 49
                  215 -> 96
                  216 -> 76
                  217 -> 81
                  218 -> 62
                  219 -> 185
                  220 -> 78
                  221 -> 68
                  222 -> 42
                  223 -> 190
                  224 -> 65
                  225 -> 80
                  226 -> 159
                  227 -> 109
                  228 -> 226
                  229 -> 169
                  230 -> 116
                  231 -> 86
                  232 -> 205
                  233 -> 121
                  234 -> 14
                  235 -> 172
                  236 -> 139
                  237 -> 5
                  238 -> 55
                  239 -> 188
                  240 -> 37
                  241 -> 46
                  242 -> 202
                  243 -> 32
                  244 -> 221
                  245 -> 213
                  246 -> 54
                  247 -> 60
                  248 -> 165
                  249 -> 187
                  250 -> 177
                  251 -> 157
                  252 -> 255
                  253 -> 214
                  254 -> 250
                  else -> 170
              }
              // Even and odd positions get separate 8-bit keys. They come from the low and high
              // bytes of key xor seed, each minus shift and wrapped into 0..255. For example, a
              // low byte of 16 with a shift of 32 gives -16, which wraps to 240.
              val mixed = key xor seed
              var evenKey = (mixed and 0xff) - shift
              if (evenKey < 0) evenKey += 256
              var oddKey = ((mixed and 0xffff) ushr 8) - shift
              if (oddKey < 0) oddKey += 256
              // After each char is decoded, its parity's key is rotated right by 3 within a byte
              // and XORed with the decoded char. Each char therefore depends on the previous
              // same-parity char, so the chars must be decoded in order.
              for (position in chars.indices) {
                  if (position % 2 == 0) {
                      chars[position] = (chars[position].code xor evenKey).toChar()
                      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                  } else {
                      chars[position] = (chars[position].code xor oddKey).toChar()
                      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                  }
              }
              // The cache write makes later calls with the same slot skip decoding.
              decodedStrings[slot] = String(chars).intern()
          }
          return decodedStrings[slot]!!
      }
     }

    /**
     * Opens a start session on every remote client and pushes the command's start descriptor into
     * it.
     */
    override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return
        // A null current command name becomes empty, so the name never carries the text null.
        val commandName = CommandProcessor.getInstance().currentCommandName.orEmpty()
        // The session name is a decoded prefix followed by the command name. withStartSession runs
        // the block once per remote client session.
        withStartSession(decryptString(-1419591729, -1419581109, 61247653219758L.toInt()) + commandName) {
            val projectId = getOrCreateRdProjectId(project)
            // The start descriptor is marked with a transparent group only while an
            // undo-transparent action is in progress. Otherwise its group stays null until
            // commandFinished sends the real group.
            pushChange(it, RdCmdItem(RdPatchCmdDescriptorStart(
                decryptString(1026587740, 1026587748, 102399583702581L.toInt()) + commandName,
                groupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null,
                projectId = projectId
            )))
        }
    }

    /**
     * Forwards one undoable action into each client's open session. Clients whose engine has no
     * current session are skipped by withSession(false).
     */
    override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return
        withSession(false) { session ->
            val docs = action.affectedDocuments?.mapNotNull { getFileId(session, it) }?.toList()
            // If the action names documents but none of them maps to a file id here, nothing is
            // pushed for this client.
            if (docs != null && docs.isEmpty()) return@withSession
            pushChange(session, RdCmdItem(RdPatchUndoableActionUpdate(
                type.toString(),
                docs,
                action.isGlobal,
                projectId = getOrCreateRdProjectId(project)
            )))
        }
    }

    /**
     * Merger flushes send nothing to clients. Only command boundaries and added actions produce
     * patch items.
     */
    override fun commandMergerFlushed(project: Project?) {
    }

    /**
     * Sends the command's final name and group, then the finish descriptor, and closes each
     * client's current session.
     */
    override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
        if (this.project != project) return
        if (isUndoRedoBackendFirstInProgress()) return
        // withCloseSession runs this block before closing, so both descriptors land in the session
        // that commandStarted opened.
        withCloseSession(decryptString(1186361988, -1186363088, 13502190829794L.toInt()) + CommandProcessor.getInstance().currentCommandName) {
            // The update carries the group id computed here, because commandStarted could only
            // send the transparent group or null.
            pushChange(it, RdCmdItem(RdPatchCmdDescriptorUpdate(
                decryptString(-2022353890, 2022359737, 94091870922353L.toInt()) + commandName,
                groupId = getGroupId(it, commandGroupId, isTransparent),
                projectId = getOrCreateRdProjectId(project)
            )))
            // Finish is pushed after the update, and the close follows it inside withCloseSession.
            pushChange(it, RdCmdItem(RdPatchCmdDescriptorFinish(
                projectId = getOrCreateRdProjectId(project)
            )))
        }
    }

    /**
     * Would send an undo or redo marker as a start and finish pair in its own short session.
     * isBackendFirstUndoSupported returns false, so the method returns at the next check.
     */
    override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
        if (this.project != project) return
        if (!isBackendFirstUndoSupported()) return
        // Undo and redo that the manager is already processing for a frontend request are not
        // echoed back.
        if (undoManager().isFrontendRequestProcessing()) return
        // Only a TextEditor yields a text control id. Any other editor type gives null.
        val textControlId = if (editor is TextEditor) editor.editor?.let { BackendEditorHost.getTextControlId(it) } else null
        // A non-null editor without a text control id is skipped, while a null editor goes on with
        // a null id.
        if (editor != null && textControlId == null) return

        val projectId = getOrCreateRdProjectId(project)
        // Opens the session, then pushes an empty-named start with an undo group that says whether
        // this was an undo or a redo, then pushes the finish.
        withStartSession(decryptString(1870743471, 1870728954, 99005715379658L.toInt())) {
            pushChange(it, RdCmdItem(
                RdPatchCmdDescriptorStart("", groupId = RdUndoGroupId(textControlId, isUndo), projectId = projectId))
            )
            pushChange(it, RdCmdItem(RdPatchCmdDescriptorFinish(projectId = projectId)))
        }
        // Closes the session just opened. The empty block pushes nothing more.
        withCloseSession(decryptString(1870743470, -1870729897, 99005715379658L.toInt()), {})
    }

    private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
      return undoManager().getFileId(session, docRef)
    }
    /**
     * Maps the platform's command group object to a wire group id, checking the cases in a fixed
     * order. A transparent command always gets RdTrnspGroupId whatever commandGroupId is. The two
     * editor-action groups are matched by identity. After that the runtime type decides: for
     * example "abc" gives RdStringGroupId("abc"), 5 gives RdIntGroupId(5), and a DocCommandGroupId
     * or an unknown type gives null.
     */
    private fun getGroupId(session: ClientAppSession, commandGroupId : Any?, isTransparent : Boolean): RdCmdGroupId? {
        if (isTransparent) {
            // we are in a transparent group
            return RdTrnspGroupId()
        } else if (commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP) {
            return RdEdtGroupId()
        } else if (commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP) {
            return RdDelGroupId()
        } else when (commandGroupId) {
            is DocCommandGroupId -> return null
            is String -> return RdStringGroupId(commandGroupId)
            is Int -> return RdIntGroupId(commandGroupId)
            is Document -> return getDocumentGroupId(session, commandGroupId)
            else -> return null
        }
    }
    /**
     * Returns null when the document has no backing file or that file has no id bound in this
     * client session.
     */
    private fun getDocumentGroupId(session: ClientAppSession, doc: Document): RdDocGroupId? {
        val virtualFile = FileDocumentManager.getInstance().getFile(doc) ?: return null
        val backendFileId = virtualFile.bind(session) ?: return null
        return RdDocGroupId(backendFileId)
    }

    /**
     * For each remote client session, opens an accumulating engine session named after this
     * command and client, then runs block. Markup is suppressed until the accumulating session
     * completes.
     */
    private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
        withSession(true) { session ->
            val clientId = session.clientId
            // The id is a decoded prefix, the name, a decoded separator and the client id. Two
            // clients running the same command therefore get distinct session ids.
            val sessionId = decryptString(-1932333949, -1932339117, 92674441699054L.toInt()) + name +
                            decryptString(-1932333950, 1932335039, 92674441699054L.toInt()) + clientId
            val patchEngineHost = BackendPatchEngineHost.getInstance(session)
            // The coroutine starts undispatched in the calling thread, so the code up to its first
            // suspension runs before launch returns. That lets commandStarted's pushes happen
            // before the callback returns.
            patchEngineHost.scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
                // The session is opened before block runs, so block's pushChange calls reach its
                // change scope.
                val syncToken: RdPatchEngine.ChangeAccumulatingSessionToken = session.getEngine().openAccumulatingSession(true, sessionId, session)
                block.invoke(session)
                val definition = LifetimeDefinition()
                try {
                    // Suppression is tied to a fresh lifetime. The finally block ends it whether
                    // awaiting completes normally, throws or is cancelled.
                    BackendMarkupSuppressors.getInstance(session).globalSuppressor.suppress(definition.lifetime, sessionId)
                    syncToken.session.awaitCompleted()
                } finally {
                    definition.terminate()
                }
            }
        }
    }

    /**
     * Runs block and then closes the engine's current session, for each remote session that has
     * one. The close name is built from the same shape of decoded prefix, name, separator and
     * client id that withStartSession uses.
     */
    private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
        withSession(false) { session ->
            block(session)
            val engine = session.getEngine()
            engine.closeCurrentSession(decryptString(-426968485, 426980425, 89387286349864L.toInt()) + name +
                                       decryptString(-426968486, -426984588, 89387286349864L.toInt()) + session.clientId)
        }
    }

    /**
     * Calls block for each remote client session. When isStart is false, only sessions whose
     * engine already has a current session are included.
     */
    private fun withSession(isStart: Boolean, block: (ClientAppSession) -> Unit) {
        ClientSessionsUtil.forEachSession(application, ClientKind.REMOTE) { session ->
            // A non-start call only applies when the engine has an open session.
            if (!isStart) {
                // The cast throws if a session's engine is not an RdPatchEngine.
                val engine = session.getEngine() as RdPatchEngine
                if (engine.currentSession == null) {
                    return@forEachSession
                }
            }
            block(session)
        }
    }

    /**
     * Appends the item to the engine's current change scope, so it is meant to be called inside an
     * open session.
     */
    private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
        session.getEngine().getCurrentChangeScope().pushChange(step)
    }

    /**
     * Always false, which turns off the backend-first undo paths: undoRedoPerformed returns at
     * once and isUndoRedoBackendFirstInProgress is always false.
     */
    private fun isBackendFirstUndoSupported() : Boolean {
        return false
    }

    /**
     * The cast throws if the project's UndoManager is not a BackendUndoManager.
     */
    private fun undoManager() : BackendUndoManager {
        return UndoManager.getInstance(project) as BackendUndoManager
    }

    /**
     * True only when backend-first undo is supported and the manager is in the middle of an undo
     * or a redo. Command callbacks use it to skip events that the undo itself produces.
     */
    private fun isUndoRedoBackendFirstInProgress() : Boolean {
        if (!isBackendFirstUndoSupported()) return false
        if (undoManager().isUndoInProgress) return true
        if (undoManager().isRedoInProgress) return true
        return false
    }
}
