/*
 * Collects what a suspending action update session has cached and turns it into three model lists
 * keyed by string action ids: presentations, group children and inline actions.
 * dumpUpdateSessionCaches walks the caches once. It then fetches, concurrently, presentations for
 * groups whose children were cached without a presentation. When a target group is given, it logs
 * errors for empty or incomplete results. Operation names, log texts and the key name come from
 * decodeString, which decodes table entries on first use and caches them per slot.
 */
package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.SuspendingUpdateSession
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehavior
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.actionSystem.remoting.ActionWithMergeId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.actions.toModel
import com.jetbrains.rd.ide.model.ActionIdAndPresentationModel
import com.jetbrains.rd.ide.model.GroupIdAndChildrenModel
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

// Per-position keys used when unpacking the encoded string blobs.
private val UNPACK_KEYS = intArrayOf(19, 75, 125, 38, 27, 42, 38)

// Initial key offset, chosen by the first character of an encoded string.
private val DECODE_OFFSETS = intArrayOf(
  176, 79, 179, 225, 189, 27, 75, 185, 203, 207, 11, 245, 151, 155, 45, 180,
  59, 67, 5, 82, 17, 85, 206, 34, 184, 36, 177, 163, 204, 212, 219, 22,
  43, 90, 167, 175, 72, 159, 150, 161, 200, 129, 232, 140, 109, 224, 38, 78,
  116, 44, 139, 126, 174, 50, 196, 84, 153, 170, 181, 108, 244, 35, 142, 121,
  46, 221, 168, 19, 96, 227, 8, 6, 111, 147, 12, 243, 226, 10, 60, 255,
  40, 123, 68, 144, 48, 52, 173, 241, 128, 47, 57, 114, 101, 218, 134, 20,
  130, 80, 125, 106, 135, 193, 112, 197, 217, 165, 25, 29, 115, 141, 92, 253,
  103, 2, 148, 4, 120, 105, 33, 119, 234, 240, 88, 70, 23, 30, 136, 97,
  162, 42, 9, 65, 71, 83, 205, 190, 107, 252, 194, 89, 237, 157, 215, 209,
  186, 228, 124, 178, 54, 238, 242, 55, 53, 210, 104, 28, 15, 99, 110, 91,
  98, 229, 166, 118, 183, 49, 138, 248, 235, 56, 187, 199, 21, 233, 102, 191,
  0, 143, 216, 73, 113, 127, 41, 24, 247, 1, 31, 223, 93, 58, 169, 182,
  26, 146, 198, 87, 16, 145, 37, 77, 95, 62, 222, 201, 94, 7, 117, 131,
  236, 149, 192, 156, 239, 214, 64, 158, 13, 39, 76, 51, 32, 202, 211, 81,
  254, 208, 137, 86, 133, 171, 154, 213, 132, 160, 100, 61, 152, 188, 122, 18,
  69, 3, 164, 250, 74, 231, 249, 251, 63, 14, 246, 172, 66, 195, 220, 230
)

/**
 * Filled during initialization by two unpackStrings calls; the second starts at the count returned
 * by the first, so its segments follow the first call's entries in the table.
 */
private val encodedStrings: Array<String?> = arrayOfNulls<String>(16).also { table ->
  val count = unpackStrings("", 'W'.code, 96, table, 0)
  unpackStrings("", 0x1a, 85, table, count)
}

/**
 * Parallel to encodedStrings: a non-null slot holds text that decodeString has already produced
 * for that slot.
 */
private val decodedStrings = arrayOfNulls<String>(16)

/**
 * Shared by this file's error reporting.
 */
internal val LOG = logger<BackendAsyncActionHost>()

/**
 * Key for a list of actions; its name text comes from decodeString.
 */
val CompositeIdWrapperGroupKey = Key.create<List<AnAction>>(decodeString(-796651613, 796649981, 24948668373946L.toInt()))

/**
 * Walks the caches of the update session and returns presentations, group children and inline
 * actions, in that order, as a Triple.
 */
@Suppress("deprecation", "UnstableApiUsage")
suspend fun dumpUpdateSessionCaches(
  updateSession: SuspendingUpdateSession,
  session: ClientAppSession,
  converter: BackendActionConverter,
  options: BackendActionConverter.Options,
  targetGroup: ActionGroup?
): Triple<List<ActionIdAndPresentationModel>,
          List<GroupIdAndChildrenModel>,
          List<GroupIdAndChildrenModel>> {
  // The holder supplies a generated id when an action has neither a provider id nor a merge id.
  val holder = (session as ComponentManagerEx).getServiceAsync(DynamicActionsIdHolder::class.java)
  // Ids that already got a presentation, so the second phase fetches only the missing ones.
  val ids = HashSet<String>()
  // Group action by id, needed to fetch missing presentations and for the target group check.
  val actionsMap = HashMap<String, AnAction>()

  val presentations = ArrayList<ActionIdAndPresentationModel>()
  val children = ArrayList<GroupIdAndChildrenModel>()
  val inlines = ArrayList<GroupIdAndChildrenModel>()
  // Only the two decoded operation values are handled; results of any other cached operation are
  // ignored.
  updateSession.visitCaches { action, operation, resultFromCache ->
    if (action is Separator || action is EmptyAction || action is CompositeIdWrapperGroup) return@visitCaches
    // Frontend-only actions are never turned into models.
    if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) return@visitCaches
    // Id order: provider id, then merge id, then a holder id, so actions sharing a merge id end up
    // under one id.
    val id = BackendActionIdProvider.getId(action, session)
             ?: (action as? ActionWithMergeId)?.mergeId
             ?: holder.getOrCreateId(action)
    if (operation == decodeString(-46417732, -46412591, 12665812135073L.toInt())) {
      val pres = resultFromCache as Presentation
      pres.toModel(action).let {
        presentations.add(ActionIdAndPresentationModel(id, it))
        ids.add(id)
      }
      // Inline actions ride on the presentation as a client property; children for which the
      // converter returns null are dropped.
      val inlineActions = pres.getClientProperty(ActionUtil.INLINE_ACTIONS) as MutableList<AnAction>?
      if (inlineActions != null) {
        val inlineModels = inlineActions.mapNotNull { converter.createModel(it, options) }
        inlines.add(GroupIdAndChildrenModel(id, inlineModels))
      }
    }
    else if (operation == decodeString(-46417731, -46418422, 12665812135073L.toInt())) {
      // Frontend-only children are filtered here as well as at the top, since they reach this
      // point only as list members.
      val childrenActions = resultFromCache as List<AnAction>
      val childrenModels = childrenActions.mapNotNull { action ->
        if ((action as? ActionRemoteBehaviorSpecification)?.behavior == ActionRemoteBehavior.FrontendOnly) null
        else converter.createModel(action, options)
      }
      children.add(GroupIdAndChildrenModel(id, childrenModels))
      // If an id repeats, children keeps both entries while the map keeps the last action.
      actionsMap[id] = action
    }
  }

  // coroutineScope returns only when every async job finishes; one failure cancels the rest and
  // propagates.
  coroutineScope {
    // Example: children cached for ids A and B, presentation cached only for A, so only B's
    // presentation is fetched.
    children
      .filter { it.id !in ids }
      .map {
        async {
          // The !! holds because each children entry was added together with its actionsMap entry.
          val action = actionsMap[it.id]!!
          val presentationTemplate = updateSession.presentationSuspend(action)
          val presentation = presentationTemplate.toModel(action)
          ActionIdAndPresentationModel(it.id, presentation)
        }
      }
      .awaitAll()
      .toCollection(presentations)
  }

  // The consistency check runs only when the caller names a target group.
  if (targetGroup != null) {
    checkResultForTargetGroup(targetGroup, session, presentations, children, actionsMap)
  }
  return Triple(presentations, children, inlines)
}

private fun checkResultForTargetGroup(
  targetGroup: ActionGroup,
  session: ClientAppSession,
  presentations: List<ActionIdAndPresentationModel>,
  children: List<GroupIdAndChildrenModel>,
  childrenMap: HashMap<String, AnAction>
) {
  // Nothing collected at all: one error names the group's class and id.
  if (presentations.isEmpty() && children.isEmpty()) {
    val id = (targetGroup as? CompositeIdWrapperGroup)?.id ?: BackendActionIdProvider.getId(targetGroup, session)
    LOG.error(decodeString(703003509, -702975440, 64085910024032L.toInt()) + targetGroup.javaClass.getName() +
              decodeString(703003508, 702974660, 64085910024032L.toInt()) + id)
  }
  else {
    // A wrapper group is expanded into its own actions; non-group actions are skipped, and only
    // ids with no children entry are kept.
    val groups = ((targetGroup as? CompositeIdWrapperGroup)?.actions ?: listOf(targetGroup))
      .asSequence()
      .filterIsInstance<ActionGroup>()
      .mapNotNull { group -> BackendActionIdProvider.getId(group, session).takeIf { childrenMap[it] == null } }
      .joinToString(decodeString(703003506, -702977627, 64085910024032L.toInt()))
    // Logs only when at least one expected group is missing.
    if (groups.isNotEmpty()) {
      LOG.error(decodeString(703003505, -703003400, 64085910024032L.toInt()) + groups)
    }
  }
}

// Splits a blob of length-prefixed segments into the table, unmasking each segment.
private fun unpackStrings(blob: String, firstLength: Int, seed: Int, into: Array<String?>, start: Int): Int {
  var count = start
  var position = 0
  // The first segment's length comes from the caller; every later one is read from the char before
  // that segment.
  var length = firstLength
  while (true) {
    val chars = blob.substring(position, position + length).toCharArray()
    for (i in chars.indices) {
      // The mask depends on the char's position inside its segment, so the seven-value key cycle
      // restarts with each segment.
      chars[i] = (chars[i].code xor (seed xor UNPACK_KEYS[i % 7])).toChar()
    }
    into[count++] = String(chars).intern()
    position += length
    // Returns the next free table index once the blob is consumed.
    if (position >= blob.length) return count
    length = blob[position].code
    position++
  }
}

// Decodes a stored string on first use and caches the result.
private fun decodeString(index: Int, seed: Int, key: Int): String {
  // Slot is the 16-bit xor of index, key and a fixed constant, so different argument pairs can
  // reach the same slot.
  val slot = (index xor key xor 0x1417) and 0xffff
  decodedStrings[slot]?.let { return it }
  val chars = encodedStrings[slot]!!.toCharArray()
  // The starting offset comes from DECODE_OFFSETS, indexed by the low byte of the first encoded
  // char.
  val offset = DECODE_OFFSETS[chars[0].code and 0xff]
  val mixed = seed xor key
  // Example: low byte 10 and offset 30 give -20, which wraps to 236.
  var evenKey = (mixed and 0xff) - offset
  if (evenKey < 0) evenKey += 256
  var oddKey = ((mixed and 0xffff) ushr 8) - offset
  if (oddKey < 0) oddKey += 256
  // Even and odd positions use separate keys, and each key changes after every char, so decoding
  // must run front to back.
  for (i in chars.indices) {
    if (i % 2 == 0) {
      chars[i] = (chars[i].code xor evenKey).toChar()
      // Rotates the key right by three bits within a byte (1 becomes 32), then mixes in the char
      // just decoded.
      evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
    }
    else {
      chars[i] = (chars[i].code xor oddKey).toChar()
      oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
    }
  }
  val decoded = String(chars).intern()
  // Interned and cached, so later calls for this slot return the same instance.
  decodedStrings[slot] = decoded
  return decoded
}
