/*
 * Converts a NewItemSimplePopupPanel Swing component into a BeControl model for the remote UI. It
 * walks the panel's JComponent tree depth-first and converts each component. From the resulting
 * models it picks the first text box and the first tree grid. Enter on the text box and
 * double-click on the tree both call the panel's applyAction with null. Up and Down on the text
 * box move the tree selection, wrapping at the ends. The companion object builds a small string
 * table once and decodes entries on demand for the fallback label text.
 */
package com.jetbrains.rdserver.ui.converters.custom

import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeScrollSettings
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.extensions.descendants
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.withCustomShortcut
import com.jetbrains.rd.ui.bedsl.withDoubleClick
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.ui.converters.RdConverter
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

class NewItemSimplePopupPanelConverter : RdConverter<NewItemSimplePopupPanel>{
    override fun convert(component: NewItemSimplePopupPanel, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
        // descendantsDfs starts at the panel and visits JComponent children depth-first. Each
        // visited component is converted, and that model's own descendants are flattened in too,
        // so models nested inside a converted component are also searched below.
        val children = TreeTraverse.descendantsDfs(component, ::childJComponents).flatMap { toBeModels(trackOptions, lifetime, it) }
        val beTextBox = children.filterIsInstance<BeTextBox>().firstOrNull()
        // Only the first text box found gets the inner-border validation style; any later text
        // boxes are left unchanged.
        beTextBox?.validationStyle?.set(ValidationStyle.InnerBorder)
        val beTree = children.filterIsInstance<BeTreeGrid>().firstOrNull()

        // The wrapper is null when no text box was found, and the branches below depend on that.
        val textBoxBehaviorWrapper = beTextBox?.withCustomShortcut(lifetime, CommonShortcuts.ENTER, true) {
            component.applyAction.consume(null)
            Unit
        }

        /*
            Possible results:
             text box wrapper, or an empty-text label when there is no text box (tree missing or with at most one item)
             the tree alone (no text box)
             vertical grid (text box wrapper + tree)
        */

        if (beTree == null || beTree.fakeRoot.children.isEmpty() || beTree.fakeRoot.children.size == 1) {
            // A tree with zero or one item under its fake root is dropped entirely. If there is no
            // text box either, a label with a bundle message is returned instead.
            return textBoxBehaviorWrapper ?: label(SplitBackendBundle.message(decodeString(-368256529, -368266281, 368249754)))
        }
        if (textBoxBehaviorWrapper == null) {
            // Without a text box, the tree is returned unwrapped, so it gets no double-click
            // handler and no autoscroll setting.
            return beTree
        }
        // Autoscroll keeps the line selected by the arrow handlers below in view.
        beTree.configuration.autoScroll.set(BeScrollSettings.AUTOSCROLL_TO_SELECTION)

        // The lines are captured once, in the order descendantsOfType yields them. Lines added to
        // the tree later are not reached by arrow navigation.
        val treeLines = beTree.descendantsOfType<BeTreeGridLine>().toList()

        val textBoxArrowsBehaviorWrapper = textBoxBehaviorWrapper
            .withCustomShortcut(lifetime, CommonShortcuts.getMoveUp(), true) {
                val selectedIndex = treeLines.indexOfFirst { it.isSelected.value }

                // If no line is selected, the arrow key does nothing rather than selecting one.
                if (selectedIndex < 0) {
                    return@withCustomShortcut
                }

                // Only the first selected line is cleared before the move.
                treeLines[selectedIndex].isSelected.value = false

                // Wraps upward. For example, with 5 lines, index 0 moves to 4 and index 3 moves to
                // 2.
                val prev = if (selectedIndex == 0) treeLines.size - 1 else selectedIndex - 1
                treeLines[prev].isSelected.value = true
            }
            .withCustomShortcut(lifetime, CommonShortcuts.getMoveDown(), true) {
                val selectedIndex = treeLines.indexOfFirst { it.isSelected.value }

                if (selectedIndex < 0) {
                    return@withCustomShortcut
                }

                treeLines[selectedIndex].isSelected.value = false

                // Wraps downward. For example, with 5 lines, index 4 moves to 0 and index 1 moves
                // to 2.
                val next = if (selectedIndex == treeLines.size - 1) 0 else selectedIndex + 1
                treeLines[next].isSelected.value = true
            }

        val treeDoubleClickBehaviorWrapper = beTree
            .withDoubleClick(lifetime) {
                // Double-clicking the tree applies the choice the same way Enter does in the text
                // box.
                component.applyAction.consume(null)
                Unit
            }
        // The text box row is placed above the tree row.
        return verticalGrid {
            row { textBoxArrowsBehaviorWrapper }
            row { treeDoubleClickBehaviorWrapper }
        }
    }

    /**
     * Non-JComponent AWT children are skipped, so the traversal does not descend into them.
     */
    private fun childJComponents(it: JComponent) =
        it.components.filterIsInstance<JComponent>().asSequence()

    /**
     * Returns the converted model followed by all of its descendant models.
     */
    private fun toBeModels(trackOptions: TrackOptions, lifetime: Lifetime, it: JComponent) =
        it.toBeModel(trackOptions, lifetime).descendants()

    companion object {
        // Per-position masks applied to the packed string chunks
        private val chunkMasks = intArrayOf(92, 67, 88, 40, 118, 106, 37)

        // Maps the first character of an encoded string to its offset
        private val substitutionTable = intArrayOf(
            194, 160, 225, 151, 122, 104, 236, 141, 82, 75, 133, 215, 77, 48, 137, 184,
            12, 183, 92, 54, 35, 58, 91, 204, 146, 195, 5, 182, 172, 66, 125, 45,
            20, 30, 252, 80, 135, 101, 13, 72, 85, 179, 131, 2, 1, 27, 112, 232,
            163, 89, 177, 73, 214, 235, 213, 26, 115, 105, 223, 114, 165, 81, 93, 189,
            210, 67, 25, 254, 153, 107, 138, 132, 208, 227, 55, 128, 3, 29, 180, 168,
            0, 209, 50, 130, 205, 241, 203, 191, 38, 226, 121, 206, 78, 240, 96, 190,
            56, 119, 34, 155, 84, 187, 202, 181, 124, 251, 242, 193, 123, 219, 228, 108,
            106, 76, 224, 237, 201, 19, 87, 16, 175, 8, 243, 250, 239, 14, 65, 21,
            116, 60, 171, 142, 216, 136, 103, 212, 152, 51, 28, 94, 176, 140, 110, 74,
            71, 52, 143, 185, 23, 197, 102, 37, 186, 222, 126, 88, 173, 127, 148, 70,
            144, 79, 15, 158, 211, 129, 46, 24, 62, 6, 199, 98, 7, 120, 44, 246,
            221, 90, 4, 86, 200, 188, 17, 118, 57, 253, 147, 49, 31, 218, 117, 83,
            231, 95, 63, 97, 36, 166, 156, 157, 255, 42, 11, 192, 9, 59, 220, 247,
            22, 245, 233, 69, 100, 99, 61, 217, 113, 32, 41, 174, 162, 39, 139, 198,
            249, 43, 164, 154, 234, 170, 238, 145, 64, 169, 109, 159, 47, 161, 149, 196,
            207, 53, 10, 244, 40, 178, 134, 229, 248, 68, 150, 111, 230, 167, 33, 18
        )

        // Filled once in init, and indexed by the value computed in decodeString.
        private val encodedStrings: Array<String?>
        // Cache parallel to encodedStrings; each entry stays null until its first decode.
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            // Two blocks of length-prefixed chunks, each masked with its own value
            for ((data, firstLength, mask) in listOf(Triple("", 9, 82), Triple("", 2, 40))) {
                // The first chunk's length comes from the triple. Each later length is read from
                // the single character that precedes its chunk.
                var chunkLength = firstLength
                var pos = -1
                while (true) {
                    pos++
                    val chars = data.substring(pos, pos + chunkLength).toCharArray()
                    var j = 0
                    do {
                        // The effective mask is the block mask XOR chunkMasks[j % 7], so it
                        // repeats every 7 characters within a chunk.
                        chars[j] = (chars[j].code xor (mask xor chunkMasks[j % 7])).toChar()
                        j++
                    } while (j < chars.size)
                    strings[count++] = String(chars).intern()
                    pos += chunkLength
                    if (pos >= data.length) break
                    // Moves past this chunk and reads the next chunk's length character, stopping
                    // at the end of the block data.
                    chunkLength = data[pos].code
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        // Decodes (and caches) the string selected by indexKey and sharedKey
        private fun decodeString(indexKey: Int, charKey: Int, sharedKey: Int): String {
            // Only the low 16 bits of the combined keys form the index into the two arrays.
            val index = (indexKey xor sharedKey xor 0xffffd271.toInt()) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // The low byte of the first encoded character selects the offset from
                // substitutionTable.
                val offset = substitutionTable[chars[0].code and 0xff]
                val mixed = charKey xor sharedKey
                // The low byte of charKey XOR sharedKey, minus the offset, is kept in 0..255. For
                // example, 10 minus 30 gives -20, which becomes 236.
                var evenMask = (mixed and 0xff) - offset
                if (evenMask < 0) {
                    evenMask += 256
                }
                // The odd-position mask uses the second byte of the mixed key in the same way.
                var oddMask = ((mixed and 0xffff) ushr 8) - offset
                if (oddMask < 0) {
                    oddMask += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenMask).toChar()
                        // The mask is rotated right by 3 bits within a byte and XORed with the
                        // just-decoded character. Each even character therefore depends on the
                        // previous even ones.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddMask).toChar()
                        // The odd positions chain the same way, independently of the even
                        // positions.
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            // Later calls with the same index return this cached value without decoding again.
            return decodedStrings[index]!!
        }
    }
}
