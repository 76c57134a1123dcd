/*
 * Provides extension helpers that drive per-follower work for a client project session, plus a
 * table of masked string constants. The follower helpers ask ClientFollowMeManager for follower
 * sessions, work out a client id value for each one, and run the task with currentClientIdString
 * switched to that value, restoring the old value afterwards. flowInto mirrors add, update and
 * remove events from one viewable map into another. String constants are unpacked at file load and
 * decoded lazily by decryptString, which caches each result by its computed index.
 */
package com.jetbrains.rdserver.followMe

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.currentClientIdString
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IMutableViewableMap
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.IViewableMap

private val DECRYPT_KEYS = intArrayOf(
    145, 15, 238, 84, 178, 5, 29, 181, 161, 26, 102, 117, 58, 6, 146, 66,
    254, 231, 96, 85, 232, 253, 42, 162, 165, 104, 128, 197, 221, 138, 77, 246,
    86, 205, 27, 235, 130, 224, 90, 216, 68, 70, 173, 103, 153, 141, 33, 157,
    155, 105, 31, 61, 63, 240, 55, 0, 22, 79, 74, 17, 18, 211, 204, 223,
    44, 115, 163, 228, 198, 196, 2, 234, 45, 255, 19, 71, 69, 97, 243, 149,
    72, 53, 134, 51, 124, 126, 150, 16, 122, 142, 119, 215, 195, 73, 108, 189,
    199, 174, 226, 172, 237, 114, 218, 43, 152, 187, 193, 60, 13, 3, 87, 32,
    131, 214, 167, 247, 95, 125, 34, 116, 151, 129, 159, 30, 98, 83, 57, 127,
    107, 147, 1, 183, 208, 249, 20, 75, 12, 230, 140, 106, 50, 28, 111, 112,
    210, 179, 148, 100, 80, 251, 120, 252, 49, 76, 164, 250, 21, 121, 248, 23,
    202, 47, 92, 109, 89, 40, 88, 239, 186, 59, 160, 8, 201, 82, 182, 227,
    10, 139, 65, 94, 81, 36, 118, 78, 133, 25, 35, 91, 93, 41, 7, 156,
    192, 194, 101, 166, 184, 225, 137, 135, 9, 37, 206, 236, 229, 54, 200, 168,
    39, 220, 191, 242, 110, 64, 143, 222, 52, 113, 209, 203, 244, 158, 11, 233,
    38, 48, 62, 245, 188, 176, 99, 171, 24, 207, 175, 144, 136, 14, 212, 56,
    132, 190, 213, 154, 67, 4, 177, 180, 185, 123, 217, 170, 241, 219, 169, 46
)

/**
 * The two arrays are declared above ALLOWED_ACTIONS_FOR_POPUP_REFLECTION because top-level
 * initializers run in declaration order, and buildAllowedActions needs both arrays to exist
 * already.
 */
private val encodedStrings: Array<String?> = unpackEncodedStrings()
private val decodedStrings: Array<String?> = arrayOfNulls(16)

/**
 * Built once when the file's properties are initialized, from five decoded entries.
 */
internal val ALLOWED_ACTIONS_FOR_POPUP_REFLECTION = buildAllowedActions()

private fun buildAllowedActions(): List<String> {

    val seed = 117107597360145L.toInt()

    return listOf(
        decryptString(1019069250 + 4659, 1019069250 - 12010, seed),
        decryptString(1019069250 + 4656, -1019069250 - 7737, seed),
        decryptString(1019069250 + 4657, 1019069250 + 15339, seed),
        decryptString(1019069250 + 4654, -1019069250 - -13834, seed),
        decryptString(1019069250 + 4655, 1019069250 - 15124, seed)
    )

}

public fun <TKey : Any, TSrc, TDst : Any> ISource<IViewableMap.Event<TKey, TSrc>>.flowInto(
    lifetime: Lifetime,
    target: IMutableViewableMap<TKey, TDst>,
    tf: (TSrc) -> TDst
) {
    // The subscription ends with lifetime, so events after termination are no longer copied.
    this.advise(lifetime) {
        // Events are dropped while target is already in the middle of a change, so a write made
        // during another change to target is never attempted.
        if (target.changing) return@advise
        when {
            // Add and Update are handled the same way: the value goes through tf and overwrites
            // the key, so the target holds only transformed values.
            it is IViewableMap.Event.Add -> target[it.key] = tf(it.newValue)
            it is IViewableMap.Event.Update -> target[it.key] = tf(it.newValue)
            it is IViewableMap.Event.Remove -> target.remove(it.key)
        }
    }
}

/**
 * Runs [task] for every follower session with the follower's client id set as the current one.
 */
public fun ClientProjectSession.forEachFollower(
    task: (ClientProjectSession) -> Unit,
) {
    val seed = 101663527656213L.toInt()
    val clientFollowMeManager = ClientFollowMeManager.getInstance(this)
    val followers = clientFollowMeManager.getFollowerSessions()
    followers.forEach { follower ->
        val followerId: ClientId? = follower.clientId
        val sessionsManager: ClientSessionsManager? = ClientId.cachedService
        // Without a cached ClientSessionsManager, the task runs under whatever client id is
        // already current.
        if (sessionsManager == null) {
            task(follower)
            return@forEach
        }
        // An id the sessions manager rejects is cleared to null and traced with a stack trace, so
        // the task still runs but under no client id.
        val v = if (followerId != null && !sessionsManager.isValid(followerId)) {
            val logger: Logger = ClientId.clientIdLogger
            if (logger.isTraceEnabled) {
                logger.trace(
                    decryptString(1651744140 + 5360, 1651744140 + 11382, seed) + followerId +
                        decryptString(1651744140 + 5361, 1651744140 + 12158, seed) + Throwable().fillInStackTrace()
                )
            }
            null
        } else {
            if (followerId == null) {
                null
            } else {
                // A fake local id is replaced by the real local id's value, while any other id
                // keeps its own value.
                if (ClientId.isFakeLocalId(followerId)) ClientId.localId.value else followerId.value
            }
        }

        val previousId = currentClientIdString
        // The finally block restores the previous id even when task throws, so one follower's id
        // never carries over to the next follower or to the caller.
        try {
            currentClientIdString = v
            task(follower)
        } finally {
            currentClientIdString = previousId
        }
    }
}

@Deprecated("Use forEachFollowerExcludingFullSync", ReplaceWith("forEachFollowerExcludingFullSync", imports = ["com.jetbrains.rdserver.followMe.forEachFollowerExcludingFullSync"]))
public fun ClientFollowMeManager.getFollowersExcludingFullSync(): List<ClientId> {
    // Builds a new list, so the caller may change the result without touching followers.
    val followerIds = followers
    val destination = ArrayList<ClientId>()
    for (id in followerIds) {
        if (!isFullSyncWith(id))
            destination.add(element = id)
    }
    return destination
}

/**
 * Like [forEachFollower], but skips the followers that are in full sync with this session.
 */
public fun ClientProjectSession.forEachFollowerExcludingFullSync(
    task: (ClientProjectSession) -> Unit
) {
    val seed = 6826015193529L.toInt()
    val cm = ClientFollowMeManager.getInstance(this)
    for (follower in cm.getFollowerSessions()) {
        // A follower in full sync is skipped before any id handling, so task is never called for
        // it.
        if (cm.isFullSyncWith(follower)) continue
        val followerId: ClientId? = follower.clientId
        val sessionsManager: ClientSessionsManager? = ClientId.cachedService
        if (sessionsManager == null) {
            task(follower)
            continue
        }
        val v = if (followerId != null && !sessionsManager.isValid(followerId)) {
            val logger: Logger = ClientId.clientIdLogger
            if (logger.isTraceEnabled) {
                logger.trace(
                    decryptString(1312141770 - 8427, -1312141770 - -8721, seed) + followerId +
                        decryptString(1312141770 - 8430, 1312141770 - 10477, seed) + Throwable().fillInStackTrace()
                )
            }
            null
        } else {
            if (followerId == null) {
                null
            } else {
                if (ClientId.isFakeLocalId(followerId)) ClientId.localId.value else followerId.value
            }
        }

        val previousId = currentClientIdString
        try {
            currentClientIdString = v
            task(follower)
        } finally {
            currentClientIdString = previousId
        }
    }
}

public fun ClientFollowMeManager.isFullSyncWithAny(): Boolean {
    // Stops at the first follower in full sync; with no followers the result stays false.
    var result: Boolean = false
    for (element in this.followers) {
        if (this.isFullSyncWith(element)) {
            result = true
            break
        }
    }
    return result
}

// Splits the packed tables into masked segments: the first segment of each table has a fixed length,
// every further one is preceded by a char holding its length.
private fun unpackEncodedStrings(): Array<String?> {
    // Holds 16 slots, the same size as decodedStrings, because decryptString uses one index for
    // both arrays.
    val unpacked = arrayOfNulls<String>(16)
    var count = 0
    // Each table carries its own first segment length and XOR key, and the segments are stored one
    // after another in a single flat array.
    for ((packed, firstLength, key) in listOf(Triple("", 6, 68), Triple("", 10, 100))) {
        var start = 0
        var length = firstLength
        while (true) {
            unpacked[count++] = unmaskSegment(packed.substring(start, start + length), key)
            start += length
            if (start >= packed.length) break
            // The char at start gives the next segment's length as its code, and start then moves
            // past that length char.
            length = packed[start].code
            start++
        }
    }
    return unpacked
}

private fun unmaskSegment(segment: String, key: Int): String {
    val chars = segment.toCharArray()

    for (i in chars.indices) {
        // The modifier repeats every 7 chars; for example, at i = 9 the index mod 7 is 2, so with
        // key 68 the char is XORed with 68 xor 13 = 73.
        val modifier = when (i % 7) {
            0 -> 70
            1 -> 118
            2 -> 13
            3 -> 76
            4 -> 125
            5 -> 7
            else -> 53
        }
        chars[i] = (chars[i].code xor (key xor modifier)).toChar()
    }

    // Interning makes equal decoded text share a single String instance.
    return String(chars).intern()
}

private fun decryptString(methodMask: Int, expectedHash: Int, seed: Int): String {
    val decryptedSeed = expectedHash xor seed
    // Only the low 16 bits are kept, and the result must fall within 0..15 because both arrays
    // have 16 slots.
    val methodHash = (methodMask xor seed xor 0x696f) and 0xFFFF
    
    if (decodedStrings[methodHash] == null) {
        val encoded = encodedStrings[methodHash]!!
        val encodedChars = encoded.toCharArray()
        
        // The low byte of the first encoded char picks an entry from the 256-entry DECRYPT_KEYS
        // table, and that entry is subtracted from both halves of the seed.
        val firstByteKey = encodedChars[0].code and 0xFF
        val keyModifierLeft = DECRYPT_KEYS[firstByteKey]
        
        val lowByte = decryptedSeed and 0xFF
        // Adding 256 before taking mod 256 keeps the result non-negative; for example, a low byte
        // of 10 with a table entry of 200 gives (10 - 200 + 256) % 256 = 66.
        val rotatedKeyLeft = ((lowByte - keyModifierLeft) + 256) % 256
        
        val highByte = (decryptedSeed and 0xFFFF) ushr 8
        val rotatedKeyRight = ((highByte - keyModifierLeft) + 256) % 256
        
        var currentKeyLeft = rotatedKeyLeft
        var currentKeyRight = rotatedKeyRight
        
        // Even positions use the left key and odd positions use the right key. Each key then
        // rotates right by 3 within 8 bits and is XORed with the char just decoded, so every char
        // depends on the chars before it. For example, a key of 1 rotates to 32.
        for (i in encodedChars.indices) {
            if (i % 2 == 0) {
                encodedChars[i] = (encodedChars[i].code xor currentKeyLeft).toChar()
                currentKeyLeft = (((currentKeyLeft ushr 3) or (currentKeyLeft shl 5)) xor encodedChars[i].code) and 0xFF
            } else {
                encodedChars[i] = (encodedChars[i].code xor currentKeyRight).toChar()
                currentKeyRight = (((currentKeyRight ushr 3) or (currentKeyRight shl 5)) xor encodedChars[i].code) and 0xFF
            }
        }
        
        // The decoded text is cached, so later calls with the same index skip decoding.
        decodedStrings[methodHash] = String(encodedChars).intern()
    }
    
    return decodedStrings[methodHash]!!
}
