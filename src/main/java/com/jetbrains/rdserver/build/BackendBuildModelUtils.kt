/*
 * Converts the platform's build events into protocol model objects, mapping each event subtype,
 * its result, message kind, build descriptor and file position onto the matching model type. Every
 * build id, event id and parent id passes through the project's ThreadSafeIdHolder service, so
 * arbitrary id objects become the values the models carry. A message event with no parent is
 * logged and gets parent 0 instead of null. The log text comes from a string table:
 * loadEncryptedStrings fills the source array once, when the file's top-level values initialize,
 * and decodeString decodes one slot on demand and caches it.
 */
package com.jetbrains.rdserver.build

import com.intellij.build.BuildDescriptor
import com.intellij.build.DefaultBuildDescriptor
import com.intellij.build.FileNavigatable
import com.intellij.build.events.BuildEvent
import com.intellij.build.events.EventResult
import com.intellij.build.events.FailureResult
import com.intellij.build.events.FinishBuildEvent
import com.intellij.build.events.FinishEvent
import com.intellij.build.events.MessageEvent
import com.intellij.build.events.OutputBuildEvent
import com.intellij.build.events.ProgressBuildEvent
import com.intellij.build.events.SkippedResult
import com.intellij.build.events.StartBuildEvent
import com.intellij.build.events.StartEvent
import com.intellij.build.events.SuccessResult
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.pom.Navigatable
import com.jetbrains.rd.ide.model.BuildDescriptorModel
import com.jetbrains.rd.ide.model.BuildEventModel
import com.jetbrains.rd.ide.model.BuildResultKindModel
import com.jetbrains.rd.ide.model.FilePositionModel
import com.jetbrains.rd.ide.model.FinishBuildEventModel
import com.jetbrains.rd.ide.model.FinishEventModel
import com.jetbrains.rd.ide.model.MessageEventKind
import com.jetbrains.rd.ide.model.MessageEventModel
import com.jetbrains.rd.ide.model.OutputBuildEventModel
import com.jetbrains.rd.ide.model.PlainBuildEventModel
import com.jetbrains.rd.ide.model.ProgressBuildEventModel
import com.jetbrains.rd.ide.model.StartBuildEventModel
import com.jetbrains.rd.ide.model.StartEventModel
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.platform.codeWithMe.ThreadSafeIdHolder

/**
 * The build-level branches come before the general StartEvent and FinishEvent branches, so a build
 * start or finish is matched first. consoleTextControlId reaches only StartBuildEventModel, and
 * any subtype not listed becomes a PlainBuildEventModel. For every event, the buildId, the event's
 * own id and any non-null parent id are each converted through getIdFrom.
 */
fun BuildEvent.toProtocolModel(project: Project, buildId: Any, consoleTextControlId: TextControlId? = null): BuildEventModel {
  // MessageEvent is the only branch whose parent id is never null: a missing parent goes through
  // logIfNull and becomes getIdFrom(0), while every other branch passes null along.
  return when (this) {
    is StartBuildEvent -> StartBuildEventModel(buildDescriptor.toProtocolModel(project), consoleTextControlId, project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    is StartEvent -> StartEventModel(project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    is FinishBuildEvent -> FinishBuildEventModel(result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    is FinishEvent -> FinishEventModel(result.toProtocolModel(), project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    is MessageEvent -> MessageEventModel(kind.toProtocolModel(), group, getNavigatable(project)?.toProtocolModel(), result.details, project.getIdFrom(buildId), project.getIdFrom(id), project.getIdFrom(parentId.logIfNull(0)), eventTime, message)
    is OutputBuildEvent -> OutputBuildEventModel(isStdOut, project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    is ProgressBuildEvent -> ProgressBuildEventModel(total, progress, unit, project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
    else -> PlainBuildEventModel(project.getIdFrom(buildId), project.getIdFrom(id), parentId?.let { project.getIdFrom(it) }, eventTime, message)
  }
}



/**
 * Looks the service up on every call and throws serviceNotFoundError if it is absent, so all
 * conversions in this file fail when ThreadSafeIdHolder is not registered for the project.
 */
private fun Project.getIdFrom(value: Any) = (getService(ThreadSafeIdHolder::class.java) ?: throw serviceNotFoundError(this, ThreadSafeIdHolder::class.java)).getId(value)

/**
 * Only a FileNavigatable that has a fileDescriptor yields a position. Any other navigatable, or a
 * missing descriptor, gives null, and the message model then carries no position. The path, line
 * and column are passed through unchanged.
 */
private fun Navigatable.toProtocolModel(): FilePositionModel? {
  if (this !is FileNavigatable) return null
  val descriptor = fileDescriptor ?: return null
  return FilePositionModel(descriptor.file.path, descriptor.line, descriptor.column)
}

/**
 * A when expression over an enum without else must cover every constant, so adding a
 * MessageEvent.Kind constant stops this from compiling until a mapping is added.
 */
private fun MessageEvent.Kind.toProtocolModel(): MessageEventKind = when (this) {
  MessageEvent.Kind.ERROR -> MessageEventKind.Error
  MessageEvent.Kind.WARNING -> MessageEventKind.Warning
  MessageEvent.Kind.INFO -> MessageEventKind.Info
  MessageEvent.Kind.STATISTICS -> MessageEventKind.Statistics
  MessageEvent.Kind.SIMPLE -> MessageEventKind.Simple
}

/**
 * Any result type other than success, failure or skipped, including custom implementations, maps
 * to Other.
 */
private fun EventResult.toProtocolModel() : BuildResultKindModel = when (this) {
  is SuccessResult -> BuildResultKindModel.Success
  is FailureResult -> BuildResultKindModel.Failure
  is SkippedResult -> BuildResultKindModel.Skipped
  else -> BuildResultKindModel.Other
}

/**
 * Only a DefaultBuildDescriptor supplies the three tool-window flags. For any other descriptor
 * they are sent as null. The descriptor id uses the same id holder as the event ids.
 */
private fun BuildDescriptor.toProtocolModel(project: Project) : BuildDescriptorModel {
  val defaultBuildDescriptor = this as? DefaultBuildDescriptor
  return BuildDescriptorModel(project.getIdFrom(id), title, workingDir, startTime, defaultBuildDescriptor?.isActivateToolWindowWhenAdded, defaultBuildDescriptor?.isActivateToolWindowWhenFailed, defaultBuildDescriptor?.isAutoFocusContent)
}

/**
 * Returns the receiver unchanged when it is non-null. Otherwise it logs an error against the
 * BuildHost logger and returns defaultValue. For example, a null parentId yields 0.
 */
private fun <T> T?.logIfNull(defaultValue: T): T {
  if (this == null) {
    // The key argument is the low 32 bits of the Long constant, because toInt truncates.
    Logger.getInstance(BuildHost::class.java).error(decodeString(-1503149685, -1503149950, 110172997939754L.toInt()))
    return defaultValue
  }
  return this
}

// Strings of this file are kept encrypted and decoded on first use.
private val encryptedStrings: Array<String?> = loadEncryptedStrings()
/**
 * Cache parallel to encryptedStrings; a slot stays null until decodeString first asks for it.
 */
private val decodedStrings = arrayOfNulls<String>(18)

/**
 * Reads each blob as a chain of segments. The first segment's length is fixed, and every later
 * length is the code of the character just after the previous segment. Each character is XORed
 * with key xor a mask picked by its index. When the first blob runs out, the loop switches to the
 * second blob with a new starting length and key. It returns when the second blob ends.
 */
private fun loadEncryptedStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(18)
  var count = 0
  var blob = ""
  var length = blob.length
  // position starts at -1 and is incremented before each read, so the first segment covers 0..5,
  // its length character sits at 6, and the next segment starts at 7.
  var segmentLength = 6
  var position = -1
  var key = 97
  var firstBlob = true
  while (true) {
    position++
    val chars = blob.substring(position, position + segmentLength).toCharArray()
    for (index in chars.indices) {
      // The mask cycles with period 7, so index 7 reuses the mask of index 0.
      val mask = when (index % 7) {
        0 -> 74
        1 -> 78
        2 -> 32
        3 -> 126
        4 -> 60
        5 -> 80
        else -> 125
      }
      chars[index] = (chars[index].code xor (key xor mask)).toChar()
    }
    strings[count++] = String(chars).intern()
    position += segmentLength
    // Precondition: while the blob has text left, the character at position is a length, not data.
    if (position < length) {
      segmentLength = blob[position].code
    } else if (firstBlob) {
      blob = ""
      length = blob.length
      segmentLength = 16
      position = -1
      key = 32
      firstBlob = false
    } else {
      return strings
    }
  }
}

/**
 * Maps (index, key) to a slot with (index xor key xor 0x33b0) and 0xffff, and the result must fall
 * inside the 18 slots. Both running keys come from seed xor key. For instance, mixed 0x1234 gives
 * an even base of 0x34 and an odd base of 0x12, each minus the shift.
 */
private fun decodeString(index: Int, seed: Int, key: Int): String {
  val slot = (index xor key xor 0x33b0) and 0xffff
  if (decodedStrings[slot] == null) {
    val chars = encryptedStrings[slot]!!.toCharArray()
    // The shift is chosen from the first character before the loop overwrites it, and that
    // character is then decoded like the rest.
    val shift = decodeShift(chars[0].code and 0xff)
    val mixed = seed xor key
    var evenKey = (mixed and 0xff) - shift
    // Wraps into 0..255. For example, 52 - 67 = -15 becomes 241.
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions keep separate running keys. After each character, its key is rotated
    // right by 3 within 8 bits and XORed with the decoded character. Each output therefore depends
    // on every earlier character of the same parity, so decoding must run front to back.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      } else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Later calls for the same slot return this cached value without decoding again.
    decodedStrings[slot] = String(chars).intern()
  }
  return decodedStrings[slot]!!
}

/**
 * Fixed byte lookup used only for the shift. Any value without its own branch, including 255 and
 * anything above, takes the else result.
 */
private fun decodeShift(value: Int): Int = when (value) {
  0 -> 2
  1 -> 0
  2 -> 67
  3 -> 4
  4 -> 63
  5 -> 60
  6 -> 58
  7 -> 212
  8 -> 226
  9 -> 116
  10 -> 65
  11 -> 83
  12 -> 101
  13 -> 255
  14 -> 82
  15 -> 154
  16 -> 121
  17 -> 139
  18 -> 64
  19 -> 249
  20 -> 217
  21 -> 171
  22 -> 8
  23 -> 115
  24 -> 156
  25 -> 138
  26 -> 225
  27 -> 49
  28 -> 113
  29 -> 164
  30 -> 52
  31 -> 74
  32 -> 153
  33 -> 126
  34 -> 134
  35 -> 71
  36 -> 181
  37 -> 3
  38 -> 27
  39 -> 192
  40 -> 10
  41 -> 239
  42 -> 136
  43 -> 103
  44 -> 7
  45 -> 250
  46 -> 23
  47 -> 39
  48 -> 105
  49 -> 80
  50 -> 173
  51 -> 73
  52 -> 45
  53 -> 146
  54 -> 219
  55 -> 191
  56 -> 77
  57 -> 246
  58 -> 112
  59 -> 57
  60 -> 127
  61 -> 245
  62 -> 149
  63 -> 1
  64 -> 108
  65 -> 175
  66 -> 22
  67 -> 75
  68 -> 159
  69 -> 142
  70 -> 198
  71 -> 221
  72 -> 135
  73 -> 227
  74 -> 152
  75 -> 55
  76 -> 234
  77 -> 168
  78 -> 6
  79 -> 110
  80 -> 218
  81 -> 107
  82 -> 24
  83 -> 215
  84 -> 44
  85 -> 72
  86 -> 160
  87 -> 117
  88 -> 118
  89 -> 176
  90 -> 165
  91 -> 188
  92 -> 34
  93 -> 81
  94 -> 208
  95 -> 102
  96 -> 32
  97 -> 84
  98 -> 90
  99 -> 178
  100 -> 177
  101 -> 254
  102 -> 202
  103 -> 207
  104 -> 131
  105 -> 194
  106 -> 69
  107 -> 216
  108 -> 236
  109 -> 19
  110 -> 98
  111 -> 157
  112 -> 150
  113 -> 182
  114 -> 86
  115 -> 180
  116 -> 189
  117 -> 68
  118 -> 50
  119 -> 28
  120 -> 247
  121 -> 145
  122 -> 38
  123 -> 144
  124 -> 128
  125 -> 79
  126 -> 231
  127 -> 21
  128 -> 130
  129 -> 205
  130 -> 12
  131 -> 11
  132 -> 137
  133 -> 213
  134 -> 169
  135 -> 214
  136 -> 87
  137 -> 17
  138 -> 133
  139 -> 111
  140 -> 237
  141 -> 70
  142 -> 15
  143 -> 114
  144 -> 252
  145 -> 184
  146 -> 124
  147 -> 163
  148 -> 78
  149 -> 161
  150 -> 211
  151 -> 132
  152 -> 119
  153 -> 248
  154 -> 94
  155 -> 179
  156 -> 29
  157 -> 203
  158 -> 62
  159 -> 33
  160 -> 244
  161 -> 91
  162 -> 253
  163 -> 240
  164 -> 228
  165 -> 223
  166 -> 59
  167 -> 206
  168 -> 95
  169 -> 123
  170 -> 41
  171 -> 230
  172 -> 18
  173 -> 76
  174 -> 125
  175 -> 204
  176 -> 155
  177 -> 122
  178 -> 37
  179 -> 54
  180 -> 25
  181 -> 195
  182 -> 233
  183 -> 104
  184 -> 85
  185 -> 235
  186 -> 147
  187 -> 238
  188 -> 40
  189 -> 232
  190 -> 166
  191 -> 229
  192 -> 96
  193 -> 53
  194 -> 251
  195 -> 196
  196 -> 158
  197 -> 100
  198 -> 241
  199 -> 210
  200 -> 174
  201 -> 200
  202 -> 20
  203 -> 193
  204 -> 56
  205 -> 224
  206 -> 46
  207 -> 99
  208 -> 47
  209 -> 242
  210 -> 36
  211 -> 92
  212 -> 201
  213 -> 35
  214 -> 222
  215 -> 172
  216 -> 170
  217 -> 61
  218 -> 151
  219 -> 167
  220 -> 31
  221 -> 30
  222 -> 187
  223 -> 106
  224 -> 89
  225 -> 5
  226 -> 66
  227 -> 190
  228 -> 43
  229 -> 48
  230 -> 183
  231 -> 129
  232 -> 16
  233 -> 186
  234 -> 42
  235 -> 97
  236 -> 14
  237 -> 120
  238 -> 9
  239 -> 143
  240 -> 26
  241 -> 148
  242 -> 243
  243 -> 162
  244 -> 13
  245 -> 197
  246 -> 88
  247 -> 141
  248 -> 185
  249 -> 209
  250 -> 93
  251 -> 109
  252 -> 199
  253 -> 220
  254 -> 140
  else -> 51
}
