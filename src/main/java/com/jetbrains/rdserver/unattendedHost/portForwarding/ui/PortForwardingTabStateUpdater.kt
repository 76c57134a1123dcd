/*
 * Keeps the port-forwarding tab's row models in step with per-client port events. Each listener
 * callback first drops non-user TCP ports, then finds the matching row through
 * findForwardedPortUiDataForPort and updates one property on it. That lookup picks one of three
 * lists in the shared state from the port's configuration and matches rows by target port number.
 * portAdded and portRemoved are the only callbacks that change which rows exist; the other
 * callbacks only change rows that already exist. Log texts come from a companion string table that
 * is decoded once and cached per slot.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import javax.swing.Icon

/**
 * The lifetime is handed to the factory for every row created in portAdded, and state is the tab
 * model that all callbacks read and change.
 */
internal class PortForwardingTabStateUpdater(
    private val lifetime: Lifetime,
    private val state: PortForwardingTabState
) : PerClientPortListener {

    companion object {
        // Per-character keys used when decoding the string table
        private val SEGMENT_KEYS = intArrayOf(127, 96, 9, 74, 121, 28, 103)

        // Key offsets selected by the first character of an encoded string
        private val CHAR_KEYS = intArrayOf(
            56, 158, 93, 110, 26, 165, 59, 138, 71, 254, 220, 16, 200, 210, 13, 188,
            97, 80, 20, 32, 156, 101, 60, 208, 36, 124, 53, 162, 99, 106, 249, 123,
            222, 61, 15, 239, 234, 68, 151, 38, 45, 252, 178, 211, 204, 75, 113, 185,
            205, 131, 203, 23, 196, 250, 111, 103, 129, 238, 221, 58, 155, 140, 49, 194,
            253, 17, 192, 171, 219, 153, 163, 27, 199, 193, 120, 144, 180, 248, 94, 187,
            126, 86, 64, 172, 179, 85, 51, 152, 118, 65, 243, 190, 159, 183, 218, 175,
            11, 42, 247, 116, 3, 189, 181, 88, 5, 127, 77, 74, 160, 96, 237, 70,
            242, 8, 39, 87, 10, 33, 214, 109, 117, 119, 84, 67, 114, 245, 121, 216,
            212, 213, 142, 46, 224, 125, 102, 173, 52, 22, 95, 73, 6, 139, 149, 35,
            122, 133, 62, 28, 184, 4, 230, 108, 169, 31, 98, 1, 90, 150, 14, 255,
            223, 63, 182, 186, 240, 76, 43, 2, 197, 161, 157, 235, 79, 170, 57, 19,
            143, 34, 7, 141, 24, 25, 69, 146, 232, 104, 147, 191, 128, 130, 164, 82,
            206, 92, 215, 195, 244, 37, 72, 47, 50, 48, 29, 66, 12, 44, 9, 18,
            231, 177, 201, 246, 236, 78, 105, 41, 228, 167, 241, 207, 229, 166, 225, 0,
            202, 115, 168, 198, 55, 81, 89, 132, 226, 100, 233, 137, 134, 227, 145, 91,
            174, 154, 30, 21, 40, 83, 251, 54, 217, 107, 112, 135, 209, 176, 148, 136
        )

        /**
         * Built once when the companion initialises; decryptString reads it by slot, so its 13
         * entries line up with the 13 cache slots below.
         */
        private val encryptedStrings: Array<String?> = decodeStringTable()
        /**
         * Cache indexed by slot: the first request for a slot decodes and stores it, and later
         * requests return the stored interned string.
         */
        private val decryptedStrings = arrayOfNulls<String>(13)

        private val logger = Logger.getInstance(Companion::class.java)

        /**
         * The second pass starts writing at the count returned by the first, so the two passes
         * fill consecutive table entries without overwriting each other.
         */
        private fun decodeStringTable(): Array<String?> {
            val table = arrayOfNulls<String>(13)
            val count = decodeSegments("", 8, 120, table, 0)
            decodeSegments("", 13, 30, table, count)
            return table
        }

        // Splits a blob into length-prefixed segments (the first one uses firstLength) and decodes each
        private fun decodeSegments(blob: String, firstLength: Int, key: Int, table: Array<String?>, start: Int): Int {
            var count = start
            var index = -1
            var length = firstLength
            // index starts at -1 and is bumped before each read, so the first segment starts at 0
            // and every later segment starts just past its length character. Each char is XORed
            // with key xor SEGMENT_KEYS[i % 7], so that part of the mask repeats every 7 chars.
            // The loop returns once index reaches the blob's end.
            while (true) {
                index++
                val chars = blob.substring(index, index + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor SEGMENT_KEYS[i % 7])).toChar()
                }
                table[count++] = String(chars).intern()
                index += length
                if (index >= blob.length) return count
                length = blob[index].code
            }
        }

        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of index xor seed xor 0x6792 are kept, and the result must fall
            // in 0..12 to address the arrays.
            val slot = (index xor seed xor 0x6792) and 0xffff
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first character's low byte picks a CHAR_KEYS entry, and that entry is
                // subtracted from both starting keys.
                val offset = CHAR_KEYS[chars[0].code and 0xff]
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - offset
                // Wraps into 0..255; for example, a low byte of 5 with an offset of 20 gives -15,
                // which becomes 241.
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys, taken from the low and high
                // bytes of key xor seed.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and mixes in the just-decoded char. For
                        // example, a key of 0x10 rotates to 0x02, then 0x02 is XORed with the
                        // char, so each output depends on earlier ones.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }

    /**
     * No row is added while state.isSaving is true, nor when a row with the same target port
     * already exists in the chosen list, so repeated events for one port give one row.
     */
    override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        if (state.isSaving) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port)
        if (forwardedPortUiData != null) return

        val portUiData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
        state.addForwardedPort(portUiData)
    }

    /**
     * A missing row is only logged; nothing else happens.
     */
    override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port)

        if (forwardedPortUiData == null) {
            logger.info(decryptString(-679597950 - 40102, 679597950 + 19974, 115529645681736L.toInt()))
            return
        }
        state.removeForwardedPort(forwardedPortUiData)
    }

    override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        // A null name is shown as an empty string; the same applies to description and tooltip
        // below.
        forwardedPortUiData.nameProperty.set(newName ?: "")
    }

    override fun descriptionChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldDescription: String?,
        newDescription: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        forwardedPortUiData.descriptionProperty.set(newDescription ?: "")
    }

    override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return
        // A null icon is ignored, so the row keeps its previous icon.
        if (newIcon == null) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        val portState = forwardedPortUiData.statusProperty
        portState.icon.set(newIcon)
    }

    override fun tooltipChanged(
        session: ClientAppSession,
        port: ForwardedPort,
        oldTooltip: String?,
        newTooltip: String?
    ) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        forwardedPortUiData.tooltipProperty.set(newTooltip ?: "")
    }

    override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port)

        if (forwardedPortUiData == null) {
            logger.info(decryptString(1060356300 + 33543, 1060356300 + 37625, 72684791931974L.toInt()))
            return
        }
        // Marks the row read-only and replaces its tooltip with the reason, or with an empty
        // string when no reason is given.
        forwardedPortUiData.isReadOnlyProperty.set(true)

        forwardedPortUiData.tooltipProperty.set(reason ?: "")
    }

    override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        // The exposed URL is written into the local port value property, replacing whatever that
        // field showed before.
        forwardedPortUiData.localPortValueProperty.set(newUrl)
    }

    override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
        if (ForwardedPortUtil.isNonUserTcpPort(port)) return

        val forwardedPortUiData = findForwardedPortUiDataForPort(port) ?: return
        // The row itself works out which of its fields depend on the new socket state.
        forwardedPortUiData.updateStateDependentData(newState)
    }

    /**
     * Per-client reversed ports go to reverseForwardPorts; other ports go to exposedPorts when
     * exposed and to directForwardPorts otherwise. A row matches if its forwarded port has the
     * same target number, or if its remote port text parses to that number. For example, a row
     * with no forwarded port yet but remote text "8080" matches target 8080, while non-numeric
     * text parses to null and never matches. The first match wins.
     */
    private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
        val isPerClientReversedForwardedPort = port.configuration.isPerClientReversedForwardedPort

        val container = if (!isPerClientReversedForwardedPort) {
            if (port.configuration.isExposedPort) {
                state.exposedPorts
            } else {
                state.directForwardPorts
            }
        } else {
            state.reverseForwardPorts
        }

        val forwardedPortUiData = container.find { portUiData ->
            portUiData.forwardedPortProperty.value?.targetPortNumber?.equals(port.targetPortNumber) == true ||
                (portUiData.remotePortValueProperty.value as String).toIntOrNull() == port.targetPortNumber
        }

        // Logged on every lookup, including misses, where the name and port print as null.
        logger.info(decryptString(1665244350 + 26800, -1665244350 - 30119, 51519798010614L.toInt()) +
            forwardedPortUiData?.name +
            decryptString(1665244350 + 26801, 1665244350 + 38351, 51519798010614L.toInt()) +
            forwardedPortUiData?.forwardedPortProperty?.value)
        return forwardedPortUiData
    }
}
