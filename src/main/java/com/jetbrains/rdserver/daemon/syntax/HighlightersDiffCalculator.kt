/*
 * Merges two highlighter iterators by start and end offsets, collecting old entries to remove and
 * new ones to add, while skipping entries that match exactly. A second helper drains an iterator
 * into a list and then disposes it.
 */
package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.RangeHighlighter
import com.jetbrains.rd.platform.util.userData

internal var RangeHighlighter.textAttributesKeys : Array<TextAttributesKey>? by userData()

internal fun <TOld, TNew> calculateDiff(old: THighlighterIterator<TOld>, new: THighlighterIterator<TNew>): Pair<List<TOld>, List<TNew>> {
    val oldList = mutableListOf<TOld>()
    val newList = mutableListOf<TNew>()

    while (!(old.atEnd() && new.atEnd())) {
        // An old entry starting before the current new one has no partner, so it is removed.
        while (!old.atEnd() && (new.atEnd() || old.start < new.start)) {
            // Remove old
            oldList.add(old.current)
            old.advance()
        }
        // A new entry that ends earlier is added; for old [0,10] and new [0,5], the starts match
        // but 10 > 5, so [0,5] is added first.
        while (!new.atEnd() && (old.atEnd() || old.end > new.end)) {
            // Add new
            newList.add(new.current)
            new.advance()
        }
        // One side is exhausted, the outer loop takes care of the rest
        if (old.atEnd() || new.atEnd()) continue

        // Possible modification
        if (old.start == new.start && old.end == new.end && old.textAttributesKeys.contentEquals(new.textAttributesKeys)) {
            // Not modified, drop
            new.advance()
            old.advance()
        } else {
            // Modified, add modified
            oldList.add(old.current)
            newList.add(new.current)
            new.advance()
            old.advance()
        }
    }

    assert(old.atEnd() && new.atEnd()) { "ensure valid end state" }

    return Pair(oldList, newList)
}

internal fun <T> THighlighterIterator<T>.toList(): List<T> {
    val list = mutableListOf<T>()
    try {
        while (!atEnd()) {
            list.add(current)
            advance()
        }
    } finally {
        // Runs even if reading throws, so the iterator is always released.
        dispose()
    }

    return list
}
