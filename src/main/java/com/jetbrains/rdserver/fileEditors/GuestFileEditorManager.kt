/*
 * Manages one client session's file editors on the backend. It builds an editor composite for each
 * file the client opens, keeps the composites in a list that other threads can read, and tracks
 * which composite and editor are selected. openFile and openFileAsync check visibility, size and
 * available providers, then move to the UI thread, where doOpenInEdt reuses or registers a
 * composite, updates the selection, asks BackendFileEditorHost to open it on the client and
 * publishes open events on the project's message bus. Selection changes go through
 * changeSelection, which runs its work inside the project FileEditorManagerEx's notifyPublisher
 * and also updates focus marks. closeFile, removeComposite and dispose remove and dispose
 * composites and publish close events.
 */
package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.readAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ClientFileEditorManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.FileEditorManagerKeys
import com.intellij.openapi.fileEditor.FileEditorManagerListener
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileOpenedSyncListener
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.ex.FileEditorProviderManager
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.fileEditor.impl.PrecomputedFlow
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.isTooLarge
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdEditorAreaFocusLocation
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.ui.BackendUserFocusHost
import com.jetbrains.rdserver.vfs.bind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the file editor composites opened on the backend for one client and tracks which of them is selected.
 */
class GuestFileEditorManager(
  private val session: ClientProjectSession,
) : LifetimedService(), ClientFileEditorManager {
  /**
   * Holds two pairs of tables. The init blocks fill each encoded array once. Each decoded array
   * starts out all null and caches a text in its slot the first time that slot is looked up.
   */
  companion object {
    private val companionEncodedStrings: Array<String?>
    /**
     * Has the same size as companionEncodedStrings, because decodeCompanionString indexes both
     * arrays with the same slot.
     */
    private val companionDecodedStrings = arrayOfNulls<String>(3)
    private val encodedStrings: Array<String?>
    /**
     * Has the same size as encodedStrings, because decodeString indexes both arrays with the same
     * slot.
     */
    private val decodedStrings = arrayOfNulls<String>(49)

    // Unpacks the string table used by getInstance
    init {
      // The entries are packed one after another. Each entry is entryLength chars long, and the
      // char right after it gives the length of the next entry.
      val strings = arrayOfNulls<String>(3)
      var count = 0
      val data = ""
      val dataLength = data.length
      // The first entry has a fixed length of 7. Every later length is read from the data.
      var entryLength = 7
      var position = -1
      while (true) {
        // Starting position at -1 makes the first read begin at 0. After each later length char,
        // this increment steps past that char.
        position++
        val chars = data.substring(position, position + entryLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 chars and is XORed with the constant 20 before it is applied
          // to each char.
          val mask = when (index % 7) { 0 -> 52; 1 -> 54; 2 -> 119; 3 -> 6; 4 -> 98; 5 -> 42; else -> 89 }
          chars[index] = (chars[index].code xor (20 xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Entries are stored in read order, so the table's indices follow their order in the data.
        strings[count++] = String(chars).intern()
        position += entryLength
        // The loop ends once position reaches the end of the data, right after the last entry.
        if (position >= dataLength) break
        entryLength = data[position].code
      }
      companionEncodedStrings = strings
    }

    // Unpacks the string table used by the manager, stored in two blocks
    init {
      // Has the same size as decodedStrings, because both arrays are indexed by the same slot.
      val strings = arrayOfNulls<String>(49)
      var count = 0
      var data = ""
      var dataLength = data.length
      var entryLength = 7
      // The key is combined with the 7-step mask. The second block switches it to a different
      // value.
      var key = 124
      var lastBlock = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + entryLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) { 0 -> 117; 1 -> 47; 2 -> 9; 3 -> 6; 4 -> 52; 5 -> 24; else -> 77 }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += entryLength
        // While the current block still has data, the next length char is read and the loop
        // continues within the block.
        if (position < dataLength) {
          entryLength = data[position].code
          continue
        }
        // The loop stops only after the second block has also been read to its end.
        if (lastBlock) break
        // Switches to the second block with its own first length and key. count is not reset, so
        // the second block's entries follow the first block's in the same array.
        data = ""
        dataLength = data.length
        entryLength = 6
        key = 5
        lastBlock = true
        // Resetting to -1 makes the next increment start reading the new block at position 0.
        position = -1
      }
      encodedStrings = strings
    }

    /**
     * Looks up the session's ClientFileEditorManager service and fails with an error that names
     * the session if none is registered. The cast assumes the registered service is this class;
     * any other implementation causes a ClassCastException.
     */
    fun getInstance(session: ClientProjectSession): GuestFileEditorManager {
      val service = session.getService(ClientFileEditorManager::class.java)
        ?: error(decodeCompanionString(1954646910 + 31308, 1954646910 + 60115, 31217776988178L.toInt()) + session)
      return service as GuestFileEditorManager
    }

    private fun decodeCompanionString(index: Int, seed: Int, salt: Int): String {
      // The slot comes from index and salt XORed with a fixed mask and kept to 16 bits. It must
      // fall inside the 3-entry table.
      val slot = (index xor salt xor 0x15d9) and 0xffff
      if (companionDecodedStrings[slot] == null) {
        val chars = companionEncodedStrings[slot]!!.toCharArray()
        // A 256-case lookup on the low byte of the first encoded char picks a shift. A low byte of
        // 255 falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 120; 1 -> 41; 2 -> 245; 3 -> 12; 4 -> 130; 5 -> 165; 6 -> 30; 7 -> 10
          8 -> 116; 9 -> 40; 10 -> 9; 11 -> 198; 12 -> 134; 13 -> 54; 14 -> 161; 15 -> 56
          16 -> 39; 17 -> 146; 18 -> 115; 19 -> 127; 20 -> 106; 21 -> 67; 22 -> 111; 23 -> 126
          24 -> 216; 25 -> 5; 26 -> 11; 27 -> 64; 28 -> 171; 29 -> 86; 30 -> 189; 31 -> 152
          32 -> 184; 33 -> 53; 34 -> 109; 35 -> 205; 36 -> 251; 37 -> 185; 38 -> 200; 39 -> 114
          40 -> 213; 41 -> 139; 42 -> 32; 43 -> 240; 44 -> 148; 45 -> 253; 46 -> 214; 47 -> 43
          48 -> 246; 49 -> 232; 50 -> 191; 51 -> 138; 52 -> 121; 53 -> 21; 54 -> 19; 55 -> 160
          56 -> 13; 57 -> 243; 58 -> 215; 59 -> 63; 60 -> 101; 61 -> 144; 62 -> 36; 63 -> 100
          64 -> 48; 65 -> 169; 66 -> 212; 67 -> 0; 68 -> 202; 69 -> 225; 70 -> 59; 71 -> 123
          72 -> 167; 73 -> 219; 74 -> 223; 75 -> 92; 76 -> 42; 77 -> 176; 78 -> 143; 79 -> 46
          80 -> 255; 81 -> 153; 82 -> 62; 83 -> 174; 84 -> 25; 85 -> 201; 86 -> 145; 87 -> 204
          88 -> 166; 89 -> 190; 90 -> 119; 91 -> 188; 92 -> 26; 93 -> 88; 94 -> 6; 95 -> 20
          96 -> 218; 97 -> 117; 98 -> 94; 99 -> 210; 100 -> 16; 101 -> 96; 102 -> 61; 103 -> 66
          104 -> 76; 105 -> 227; 106 -> 24; 107 -> 2; 108 -> 173; 109 -> 122; 110 -> 71; 111 -> 3
          112 -> 207; 113 -> 194; 114 -> 79; 115 -> 179; 116 -> 154; 117 -> 203; 118 -> 44; 119 -> 206
          120 -> 129; 121 -> 83; 122 -> 235; 123 -> 182; 124 -> 51; 125 -> 150; 126 -> 14; 127 -> 208
          128 -> 33; 129 -> 65; 130 -> 128; 131 -> 237; 132 -> 124; 133 -> 250; 134 -> 249; 135 -> 241
          136 -> 155; 137 -> 38; 138 -> 183; 139 -> 7; 140 -> 187; 141 -> 110; 142 -> 175; 143 -> 156
          144 -> 195; 145 -> 141; 146 -> 242; 147 -> 99; 148 -> 95; 149 -> 224; 150 -> 217; 151 -> 133
          152 -> 211; 153 -> 254; 154 -> 105; 155 -> 27; 156 -> 37; 157 -> 28; 158 -> 70; 159 -> 35
          160 -> 74; 161 -> 47; 162 -> 192; 163 -> 226; 164 -> 104; 165 -> 50; 166 -> 31; 167 -> 22
          168 -> 163; 169 -> 113; 170 -> 137; 171 -> 23; 172 -> 197; 173 -> 193; 174 -> 87; 175 -> 81
          176 -> 149; 177 -> 233; 178 -> 170; 179 -> 221; 180 -> 84; 181 -> 199; 182 -> 228; 183 -> 142
          184 -> 108; 185 -> 49; 186 -> 125; 187 -> 168; 188 -> 230; 189 -> 107; 190 -> 132; 191 -> 164
          192 -> 75; 193 -> 82; 194 -> 248; 195 -> 229; 196 -> 136; 197 -> 252; 198 -> 158; 199 -> 34
          200 -> 4; 201 -> 68; 202 -> 90; 203 -> 222; 204 -> 29; 205 -> 18; 206 -> 220; 207 -> 162
          208 -> 72; 209 -> 118; 210 -> 178; 211 -> 93; 212 -> 17; 213 -> 1; 214 -> 8; 215 -> 103
          216 -> 131; 217 -> 186; 218 -> 231; 219 -> 159; 220 -> 57; 221 -> 55; 222 -> 60; 223 -> 80
          224 -> 52; 225 -> 180; 226 -> 181; 227 -> 247; 228 -> 112; 229 -> 135; 230 -> 15; 231 -> 239
          232 -> 73; 233 -> 89; 234 -> 234; 235 -> 172; 236 -> 209; 237 -> 102; 238 -> 78; 239 -> 196
          240 -> 69; 241 -> 151; 242 -> 147; 243 -> 238; 244 -> 91; 245 -> 236; 246 -> 157; 247 -> 45
          248 -> 98; 249 -> 140; 250 -> 58; 251 -> 244; 252 -> 177; 253 -> 77; 254 -> 97
          else -> 85
        }
        // The two starting keys come from the low byte and the second byte of seed xor salt, each
        // minus the shift and wrapped into 0..255. For example, a low byte of 10 with a shift of
        // 40 gives -30, which becomes 226.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and XORed with the decoded char, so each char depends on the earlier chars
        // of the same parity.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // The result is cached, so later calls with arguments that give the same slot return it
        // without decoding again.
        companionDecodedStrings[slot] = String(chars).intern()
      }
      return companionDecodedStrings[slot]!!
    }

    private fun decodeString(index: Int, seed: Int, salt: Int): String {
      // Works like decodeCompanionString, but uses its own slot mask, shift table and the 49-entry
      // tables.
      val slot = (index xor salt xor 0xffffc60a.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = when (chars[0].code and 0xff) {
          0 -> 46; 1 -> 137; 2 -> 94; 3 -> 80; 4 -> 74; 5 -> 126; 6 -> 78; 7 -> 181
          8 -> 185; 9 -> 92; 10 -> 102; 11 -> 52; 12 -> 208; 13 -> 64; 14 -> 189; 15 -> 42
          16 -> 22; 17 -> 245; 18 -> 237; 19 -> 111; 20 -> 172; 21 -> 91; 22 -> 134; 23 -> 50
          24 -> 69; 25 -> 90; 26 -> 84; 27 -> 255; 28 -> 109; 29 -> 217; 30 -> 242; 31 -> 123
          32 -> 156; 33 -> 210; 34 -> 119; 35 -> 191; 36 -> 87; 37 -> 67; 38 -> 115; 39 -> 174
          40 -> 183; 41 -> 240; 42 -> 188; 43 -> 85; 44 -> 75; 45 -> 200; 46 -> 101; 47 -> 171
          48 -> 199; 49 -> 117; 50 -> 136; 51 -> 72; 52 -> 114; 53 -> 153; 54 -> 234; 55 -> 54
          56 -> 55; 57 -> 233; 58 -> 7; 59 -> 93; 60 -> 213; 61 -> 166; 62 -> 144; 63 -> 6
          64 -> 221; 65 -> 135; 66 -> 215; 67 -> 34; 68 -> 143; 69 -> 129; 70 -> 222; 71 -> 19
          72 -> 81; 73 -> 26; 74 -> 133; 75 -> 15; 76 -> 154; 77 -> 59; 78 -> 30; 79 -> 216
          80 -> 61; 81 -> 151; 82 -> 250; 83 -> 164; 84 -> 82; 85 -> 44; 86 -> 16; 87 -> 131
          88 -> 51; 89 -> 155; 90 -> 32; 91 -> 182; 92 -> 1; 93 -> 12; 94 -> 198; 95 -> 163
          96 -> 27; 97 -> 125; 98 -> 228; 99 -> 86; 100 -> 79; 101 -> 142; 102 -> 252; 103 -> 71
          104 -> 113; 105 -> 40; 106 -> 150; 107 -> 175; 108 -> 14; 109 -> 25; 110 -> 152; 111 -> 103
          112 -> 196; 113 -> 2; 114 -> 179; 115 -> 207; 116 -> 246; 117 -> 60; 118 -> 203; 119 -> 118
          120 -> 176; 121 -> 49; 122 -> 243; 123 -> 56; 124 -> 219; 125 -> 194; 126 -> 202; 127 -> 41
          128 -> 5; 129 -> 147; 130 -> 186; 131 -> 197; 132 -> 254; 133 -> 120; 134 -> 214; 135 -> 238
          136 -> 241; 137 -> 211; 138 -> 31; 139 -> 77; 140 -> 165; 141 -> 36; 142 -> 88; 143 -> 24
          144 -> 218; 145 -> 37; 146 -> 122; 147 -> 209; 148 -> 57; 149 -> 95; 150 -> 13; 151 -> 139
          152 -> 149; 153 -> 159; 154 -> 201; 155 -> 53; 156 -> 83; 157 -> 65; 158 -> 97; 159 -> 45
          160 -> 23; 161 -> 173; 162 -> 18; 163 -> 76; 164 -> 116; 165 -> 100; 166 -> 195; 167 -> 63
          168 -> 0; 169 -> 192; 170 -> 68; 171 -> 170; 172 -> 160; 173 -> 239; 174 -> 130; 175 -> 20
          176 -> 167; 177 -> 204; 178 -> 157; 179 -> 184; 180 -> 148; 181 -> 121; 182 -> 127; 183 -> 236
          184 -> 39; 185 -> 38; 186 -> 62; 187 -> 224; 188 -> 169; 189 -> 220; 190 -> 205; 191 -> 110
          192 -> 98; 193 -> 124; 194 -> 9; 195 -> 161; 196 -> 231; 197 -> 132; 198 -> 96; 199 -> 146
          200 -> 141; 201 -> 225; 202 -> 107; 203 -> 99; 204 -> 248; 205 -> 180; 206 -> 247; 207 -> 89
          208 -> 11; 209 -> 104; 210 -> 206; 211 -> 193; 212 -> 253; 213 -> 178; 214 -> 212; 215 -> 8
          216 -> 128; 217 -> 226; 218 -> 3; 219 -> 43; 220 -> 140; 221 -> 48; 222 -> 106; 223 -> 21
          224 -> 29; 225 -> 232; 226 -> 4; 227 -> 229; 228 -> 249; 229 -> 70; 230 -> 235; 231 -> 58
          232 -> 230; 233 -> 112; 234 -> 187; 235 -> 73; 236 -> 162; 237 -> 190; 238 -> 223; 239 -> 177
          240 -> 105; 241 -> 47; 242 -> 35; 243 -> 66; 244 -> 251; 245 -> 28; 246 -> 145; 247 -> 168
          248 -> 138; 249 -> 108; 250 -> 158; 251 -> 227; 252 -> 10; 253 -> 17; 254 -> 33
          else -> 244
        }
        // The keys are derived and wrapped into 0..255 exactly as in decodeCompanionString.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Uses the same alternating even and odd key chain as decodeCompanionString.
        for (position in chars.indices) {
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

  /**
   * The copy-on-write list lets getters on any thread iterate while the UI thread adds or removes
   * composites. It keeps insertion order, so when no selected composite matches, the oldest
   * composite for a file is the one returned.
   */
  private val composites = CopyOnWriteArrayList<EditorComposite>()

  /**
   * Read by getters from any thread. It is assigned in changeSelection's applySelection, and
   * cleared in removeComposite and dispose.
   */
  @Volatile
  private var selectedComposite: EditorComposite? = null

  /**
   * The last editor passed to updateFocusedEditor. Its focus mark is cleared before the field is
   * replaced.
   */
  private var selectedEditor: FileEditor? = null

  /*
   * Builds the editors for a file and creates a composite from them.
   */
  @RequiresEdt
  private fun registerComposite(file: VirtualFile, providers: List<FileEditorProvider>): EditorComposite? {
    // Enforces at runtime the UI-thread requirement declared by the annotation, before any editor
    // is created or the composite list changes.
    ThreadingAssertions.assertEventDispatchThread()
    // Binds the file to the client's app session to get the id that the host uses. If binding
    // yields null, no editors are built and doOpenInEdt reports that the file cannot be opened.
    val projectId: RdFileId = file.bind(session.appSession, true) ?: return null
    // This salt is shared by every decodeString call in this method.
    val salt = 65691048858399L.toInt()

    LOG.info(decodeString(475915170 + 12658, 475915170 + 19927, salt) + file.presentableUrl +
             decodeString(475915170 + 12661, 475915170 + 39884, salt) + session.clientId)
    val editorWithProviders = ArrayList<FileEditorWithProvider>()
    // Each provider runs in its own runCatching. A provider that throws is logged and skipped, so
    // the remaining providers still contribute editors.
    providers.forEach { provider ->
      runCatching {
        // If any BackendFileEditorModelCreator extension accepts this session, file and provider,
        // no editor is created here for that provider, and the provider is left out of the
        // composite.
        val backendEditor = BackendFileEditorModelCreator.EP.findFirstSafe { it.accept(session, file, provider) }
        if (backendEditor == null) {
          val editor = provider.createEditor(session.project, file)
          // Tags the editor with whether its provider is dumb-aware.
          editor.putUserData(FileEditorManagerKeys.DUMB_AWARE, DumbService.isDumbAware(provider))
          editorWithProviders.add(FileEditorWithProvider(editor, provider))
        }
      }.getOrLogException(LOG)
    }

    // The composite's scope is a child of the project-level scope holder, so its coroutines end
    // when that scope ends. The model is a fixed flow over the editors built above, and that list
    // may be empty.
    val composite = createComposite(
      file,
      session.project.service<GuestFileEditorManagerScopeHolder>().coroutineScope.childScope(
        decodeString(475915170 + 12655, -475915170 - 38978, salt)),
      PrecomputedFlow(EditorCompositeModel(editorWithProviders), false)
    )
    // The composite is added to the list before the host binds it to the file id.
    composites.add(composite)
    BackendFileEditorHost.getInstance(session).bindComposite(projectId, composite)
    return composite
  }

  /**
   * Every composite that this manager creates is a BackendEditorComposite tied to the session's
   * project and the given scope.
   */
  override fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite =
    BackendEditorComposite(file, model, session.project, coroutineScope)

  /**
   * Goes through getComposite, so when the selected composite shows this file, its editor wins
   * over other composites for the same file.
   */
  override fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider? =
    getComposite(file)?.selectedWithProvider

  /**
   * Only one composite is selected per client, so this returns at most one editor, and
   * getSelectedEditors returns a list of zero or one.
   */
  override fun getSelectedEditor(): FileEditor? {
    return selectedComposite?.selectedWithProvider?.fileEditor
  }

  override fun getSelectedEditorWithProvider(): FileEditorWithProvider? {
    return selectedComposite?.selectedWithProvider
  }
  
  override fun getSelectedEditors(): List<FileEditor> {
    return listOfNotNull(getSelectedEditor())
  }

  /**
   * Returns null both when nothing is selected and when the selected editor is not a TextEditor.
   */
  override fun getSelectedTextEditor(): Editor? {
    return (getSelectedEditor() as? TextEditor)?.editor
  }

  /**
   * Collects editors from every composite of the file, in list order.
   */
  override fun getEditors(file: VirtualFile): List<FileEditor> {
    return getEditorsWithProviders(file).map { it.fileEditor }
  }

  /**
   * Prefers the selected composite when it shows this file; otherwise returns the earliest
   * registered composite for the file, or null.
   */
  override fun getComposite(file: VirtualFile): EditorComposite? {
    selectedComposite?.let {
      if (it.file == file) return selectedComposite
    }
    return getAllComposites(file).firstOrNull()
  }

  /**
   * Checks the selected composite first, then scans all composites for one whose editors contain
   * this exact editor.
   */
  override fun getComposite(editor: FileEditor): EditorComposite? {
    val selected = selectedComposite
    if (selected != null && selected.file == editor.file && selected.allEditors.contains(editor)) {
      return selected
    }
    return composites.firstOrNull { it.allEditors.contains(editor) }
  }

  /**
   * Copies the matches into a new list, so callers get a snapshot that later adds or removals do
   * not change.
   */
  override fun getAllComposites(file: VirtualFile): List<EditorComposite> =
    composites.filterTo(mutableListOf()) { it.file == file }

  override fun getAllComposites(): List<EditorComposite> = composites.toList()

  /**
   * Concatenates the editors of all the file's composites. For example, two composites holding 2
   * and 1 editors give 3 entries.
   */
  override fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider> {
    return getAllComposites(file).fold(mutableListOf()) { acc: MutableList<FileEditorWithProvider>, composite ->
      acc.addAll(composite.allEditorsWithProviders)
      acc
    }
  }

  /**
   * Clearing the selection here publishes no selectionChanged event. The composite is disposed
   * after removal and must not be used afterwards.
   */
  override fun removeComposite(composite: EditorComposite) {
    val salt = 62487044150298L.toInt()
    LOG.info(decodeString(435021330 + 11273, -435021330 - 21355, salt) + composite.file.presentableUrl +
             decodeString(435021330 + 11274, 435021330 + 9677, salt) + session.clientId)
    if (composite == selectedComposite) {
      selectedComposite = null
    }
    composites.remove(composite)
    Disposer.dispose(composite)
  }

  override fun getSelectedFile(): VirtualFile? {
    return selectedComposite?.file
  }

  override fun getSelectedFiles(): List<VirtualFile> {
    return listOfNotNull(getSelectedFile())
  }

  /**
   * Does nothing when no composite shows the file.
   */
  override fun setSelectedEditor(file: VirtualFile, providerId: String) {
    getComposite(file)?.setSelectedEditor(providerId)
  }

  override fun openFile(
    file: VirtualFile,
    options: FileEditorOpenOptions,
  ): FileEditorComposite {
    // This salt is shared by every decodeString call in this method.
    val salt = 101281293232102L.toInt()
    LOG.debug { decodeString(-1669438590 + 15969, -1669438590 + 37524, salt) + file.canonicalPath }
    // A file that is not visible to this client returns EMPTY with only a warning log and no
    // notification.
    if (!ClientPermissionManager.getInstance(session).isVisible(file)) {
      LOG.warn(decodeString(-1669438590 + 15994, 1669438590 - 15392, salt) + session.clientId +
               decodeString(-1669438590 + 15995, -1669438590 + 26397, salt) + file)
      return FileEditorComposite.EMPTY
    }

    // Files too large to open show the client a notification and return EMPTY without building
    // editors.
    if (file.isTooLarge()) {
      LOG.info(decodeString(-1669438590 + 15996, 1669438590 - 39091, salt) + file.name +
               decodeString(-1669438590 + 15997, 1669438590 - 8962, salt) + session.clientId +
               decodeString(-1669438590 + 15990, -1669438590 + 39019, salt) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(-1669438590 + 15991, 1669438590 - 14561, salt)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers: List<FileEditorProvider> = FileEditorProviderManager.getInstance().getProviderList(project, file)
    // With no provider for the file, nothing can be opened, so the client is notified and EMPTY is
    // returned.
    if (providers.isEmpty()) {
      LOG.info(decodeString(-1669438590 + 15992, 1669438590 - 21849, salt) + file +
               decodeString(-1669438590 + 15993, -1669438590 + 19846, salt) + session.clientId +
               decodeString(-1669438590 + 15986, -1669438590 + 11239, salt))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(-1669438590 + 15987, 1669438590 - 39649, salt)))
      return FileEditorComposite.EMPTY
    }

    var composite: FileEditorComposite = FileEditorComposite.EMPTY
    val sharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // invokeAndWait blocks the caller until doOpenInEdt has finished on the UI thread, so
    // composite holds its result by the time it is returned.
    ApplicationManager.getApplication().invokeAndWait {
      composite = doOpenInEdt(file, options, project, providers, sharedFileEditorManager)
    }
    return composite
  }

  @Suppress("UnstableApiUsage")
  override suspend fun openFileAsync(
    file: VirtualFile,
    options: FileEditorOpenOptions,
  ): FileEditorComposite {
    val salt = 4814670778498L.toInt()
    // Runs the same checks as openFile, but reads visibility inside a read action and fetches
    // providers with the suspending API.
    if (!readAction { ClientPermissionManager.getInstance(session).isVisible(file) }) {
      LOG.warn(decodeString(-12451650 + 5588, -12451650 + 2598, salt) + session.clientId +
               decodeString(-12451650 + 5589, 12451650 - 28464, salt) + file)
      return FileEditorComposite.EMPTY
    }

    if (file.isTooLarge()) {
      LOG.info(decodeString(-12451650 + 5600, 12451650 - 3841, salt) + file.name +
               decodeString(-12451650 + 5601, -12451650 + 1454, salt) + session.clientId +
               decodeString(-12451650 + 5590, 12451650 - 23605, salt) + file.length)
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(-12451650 + 5591, 12451650 - 19162, salt)))
      return FileEditorComposite.EMPTY
    }

    val project = session.project
    val providers: List<FileEditorProvider> = FileEditorProviderManager.getInstance().getProvidersAsync(project, file)
    if (providers.isEmpty()) {
      LOG.info(decodeString(-12451650 + 5600, 12451650 - 3841, salt) + file +
               decodeString(-12451650 + 5601, -12451650 + 1454, salt) + session.clientId +
               decodeString(-12451650 + 5592, -12451650 + 11039, salt))
      showUnableToOpenFileNotification(session, file,
                                       SplitBackendBundle.message(decodeString(-12451650 + 5593, 12451650 - 10907, salt)))
      return FileEditorComposite.EMPTY
    }

    val sharedFileEditorManager = project.serviceAsync<FileEditorManager>() as FileEditorManagerEx
    // Switches to the UI thread with withContext instead of blocking, and returns doOpenInEdt's
    // result.
    return withContext(Dispatchers.EDT) {
      doOpenInEdt(file, options, project, providers, sharedFileEditorManager)
    }
  }

  private fun doOpenInEdt(
    file: VirtualFile,
    options: FileEditorOpenOptions,
    project: Project,
    providers: List<FileEditorProvider>,
    sharedFileEditorManager: FileEditorManagerEx,
  ): FileEditorComposite {
    val salt = 13580281841394L.toInt()
    val bus = project.messageBus

    // An existing composite is reused only when options.reuseOpen is set. Otherwise a new
    // composite is registered even if the file is already open, so two composites for the same
    // file can exist.
    val existingComposite = getComposite(file)
    val (composite, new) = if (existingComposite != null && options.reuseOpen) {
      existingComposite to false
    }
    else {
      val registeredComposite = registerComposite(file, providers)
      if (registeredComposite == null) {
        LOG.info(decodeString(404744160 - 9970, -404744160 + 3601, salt) + file +
                 decodeString(404744160 - 9969, 404744160 - 6084, salt) + session.clientId +
                 decodeString(404744160 - 9988, -404744160 + 21472, salt))
        showUnableToOpenFileNotification(session, file)
        return FileEditorComposite.EMPTY
      }

      LOG.info(decodeString(404744160 - 9987, -404744160 + 13573, salt) + options +
               decodeString(404744160 - 9986, -404744160 + 6733, salt) + (existingComposite == null))
      // beforeFileOpened is published only for newly registered composites, and only after
      // registration has succeeded.
      bus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER).beforeFileOpened(sharedFileEditorManager, file)
      registeredComposite to true
    }

    // If the composite is already selected, setSelectedComposite returns without doing anything.
    if (options.selectAsCurrent) {
      setSelectedComposite(composite)
    }
    // The client is asked to open the composite whether it is new or reused, and document history
    // is notified each time.
    BackendFileEditorHost.getInstance(session).requestEditorOpeningOnClient(composite, options)
    IdeDocumentHistory.getInstance(project).onSelectionChanged()

    // Open events are sent only for new composites. Both fileOpenedSync calls run immediately,
    // while fileOpened is deferred through notifyPublisher and skipped if the file has been closed
    // by then.
    if (new) {
      val editors = composite.allEditorsWithProviders
      bus.syncPublisher(FileOpenedSyncListener.TOPIC).fileOpenedSync(sharedFileEditorManager, file, editors)

      bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpenedSync(sharedFileEditorManager, file, editors)
      sharedFileEditorManager.notifyPublisher {
        if (isFileOpen(file)) {
          bus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).fileOpened(sharedFileEditorManager, file)
        }
      }
    }
    return composite
  }

  /**
   * A file with no composites returns at once, and no close events are published.
   */
  override fun closeFile(file: VirtualFile, closeAllCopies: Boolean) {
    val allComposites = getAllComposites(file)
    if (allComposites.isEmpty()) {
      return
    }

    // With closeAllCopies set, the host is given the first composite. The loop below removes every
    // composite of the file whether or not the flag is set.
    if (closeAllCopies) {
      BackendFileEditorHost.getInstance(session).closeFileWithCopies(allComposites[0])
    }

    val project = session.project
    val sharedFileEditorManager = FileEditorManagerEx.getInstanceEx(project)
    // The finally block queues fileClosed even when a listener or a removal throws. That event is
    // skipped if the service lifetime has already ended.
    try {
      project.messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(sharedFileEditorManager, file)
      allComposites.forEach {
        removeComposite(it)
      }
    }
    finally {
      sharedFileEditorManager.notifyPublisher {
        if (serviceLifetime.isAlive) {
          project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(sharedFileEditorManager, file)
        }
      }
    }
  }

  /**
   * True if at least one composite shows the file, selected or not.
   */
  override fun isFileOpen(file: VirtualFile): Boolean {
    return getComposite(file) != null
  }

  /**
   * Compares composites, then hands their selected editors to changeSelection. A null composite
   * clears the selection. The field itself is assigned only inside changeSelection's
   * notifyPublisher block.
   */
  private fun setSelectedComposite(composite: EditorComposite?) {
    if (composite == selectedComposite) return

    val oldSelectedEditor: FileEditorWithProvider? = selectedComposite?.selectedWithProvider
    val newSelectedEditor: FileEditorWithProvider? = composite?.selectedWithProvider

    changeSelection(
      oldEditorWithProvider = oldSelectedEditor,
      newEditorWithProvider = newSelectedEditor)
  }

  /**
   * Public entry point for selection changes. Equal old and new editors, including both null,
   * cause nothing to happen.
   */
  fun changeSelection(oldEditorWithProvider: FileEditorWithProvider?, newEditorWithProvider: FileEditorWithProvider?) {
    if (oldEditorWithProvider == newEditorWithProvider) return

    val manager = FileEditorManagerEx.getInstanceEx(session.project)
    manager.notifyPublisher {
      val salt = 66215749676354L.toInt()
      // Work that notifyPublisher runs after this service's lifetime has ended is dropped.
      if (serviceLifetime.isNotAlive) return@notifyPublisher
      val oldEditor: FileEditor? = oldEditorWithProvider?.fileEditor
      val newEditor: FileEditor? = newEditorWithProvider?.fileEditor
      // The new composite is found from the editor itself. If the editor is in no composite,
      // applySelection clears the selection.
      val newComposite: EditorComposite? = newEditor?.let { getComposite(it) }
      // Focus marks move to the new editor before the selection and its events are applied.
      updateFocusedEditor(newEditor)

      // Applies the new selection; the controlling client runs it as a command
      fun applySelection() {
        LOG.info(decodeString(-238809540 - 58071, 238940610 - 64765, salt) + session.clientId +
                 decodeString(-238809540 - 58070, -238809540 - 54044, salt) + oldEditor +
                 decodeString(-238809540 - 58069, -238809540 - 38935, salt) + newEditor)
        if (newEditorWithProvider != null && newComposite != null) {
          // Makes the requested editor the active one inside its composite, so
          // selectedWithProvider reflects it.
          newComposite.setSelectedEditor(newEditorWithProvider)
        }
        if (oldEditorWithProvider != newEditorWithProvider) {
          selectedComposite = newComposite
          val event = FileEditorManagerEvent(manager, oldEditorWithProvider, newEditorWithProvider)
          // Listeners are notified and document history is updated only after selectedComposite
          // has been assigned, so they see the new selection.
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER).selectionChanged(event)
          (IdeDocumentHistory.getInstance(session.project) as IdeDocumentHistoryImpl).onSelectionChanged()
        }
      }

      // For the controlling client, the change runs through CommandProcessor with no name or
      // group. For other clients, it is applied directly.
      if (session.isController) {
        CommandProcessor.getInstance().executeCommand(null, Runnable { applySelection() }, null, null)
      }
      else {
        applySelection()
      }
    }
  }

  /**
   * Get the files of all composites, without duplicates.
   * @return A list of all opened files.
   */
  override fun getAllFiles(): List<VirtualFile> {
    // The set removes duplicates and keeps first-seen order. For example, composites for a, b and
    // a give [a, b].
    return composites.map { it.file }.toSet().toList()
  }

  /**
   * Get all editors from all composites.
   */
  override fun getAllEditors(): MutableList<FileEditor> {
    // Builds a new mutable list that holds the editors of every composite in list order.
    return composites.fold(mutableListOf(), { acc, composite ->
      acc.apply { this.addAll(composite.allEditors) }
    })
  }

  // Clears the selection and closes all files of this client
  override fun dispose() {
    val salt = 75025316818387L.toInt()
    LOG.debug(decodeString(-828100260 + 14999, -828100260 + 15363, salt))

    // Clears both fields directly, without a selectionChanged event and without removing any focus
    // mark.
    selectedComposite = null
    selectedEditor = null

    // Iterates over a copy, because removeComposite changes the list. A file with two composites
    // gets two pairs of before-close and close events.
    composites.toList().forEach { composite ->
      val sharedFileEditorManager = FileEditorManagerEx.getInstanceEx(session.project)
      session.project.messageBus.syncPublisher(FileEditorManagerListener.Before.FILE_EDITOR_MANAGER)
        .beforeFileClosed(sharedFileEditorManager, composite.file)

      removeComposite(composite)

      // Each fileClosed event is deferred through notifyPublisher and skipped if the project is
      // disposed by the time it runs.
      sharedFileEditorManager.notifyPublisher {
        if (!session.project.isDisposed) {
          session.project.messageBus.syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
            .fileClosed(sharedFileEditorManager, composite.file)
        }
      }
    }
  }

  /**
   * Re-applies the focus marks to the current selectedEditor, for example after focus moves into
   * or out of the editor area.
   */
  fun updateFocusedEditor() {
    updateFocusedEditor(selectedEditor)
  }

  private fun updateFocusedEditor(newSelectedEditor: FileEditor?) {
    // The old editor's mark is always cleared. The new editor is stored but marked only while the
    // editor area has focus.
    markAsFocused(selectedEditor, false)
    selectedEditor = newSelectedEditor
    if (isEditorAreaFocused()) {
      markAsFocused(newSelectedEditor, true)
    }
  }

  private fun isEditorAreaFocused(): Boolean {
    // The editor area counts as focused only when the client's current focus location is an
    // RdEditorAreaFocusLocation.
    return BackendUserFocusHost.getInstance(session).currentFocus is RdEditorAreaFocusLocation
  }

  /**
   * A null editor is ignored. Text editors also mark their inner content component, not just the
   * outer component.
   */
  private fun markAsFocused(editor: FileEditor?, focused: Boolean) {
    if (editor == null) return
    UIUtil.markAsFocused(editor.component, focused)
    if (editor is TextEditor) {
      UIUtil.markAsFocused(editor.editor.contentComponent, focused)
    }
  }
}
