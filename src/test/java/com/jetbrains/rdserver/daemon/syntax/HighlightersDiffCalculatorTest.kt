package com.jetbrains.rdserver.daemon.syntax

import com.intellij.openapi.editor.colors.TextAttributesKey
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class HighlightersDiffCalculatorTest {
  private data class Range(val start: Int, val end: Int, val key: String)

  private class ListIterator(private val items: List<Range>) : THighlighterIterator<Range> {
    private var index = 0
    var disposed = false
    override val current get() = items[index]
    override val start get() = current.start
    override val end get() = current.end
    override val textAttributesKeys get() = arrayOf(TextAttributesKey.createTextAttributesKey(current.key))
    override fun atEnd() = index >= items.size
    override fun advance() { index++ }
    override fun dispose() { disposed = true }
  }

  @Test
  fun `unchanged ranges drop out, removed, added and restyled ones are reported`() {
    val kept = Range(0, 5, "KEYWORD")
    val removed = Range(6, 8, "STRING")
    val restyledOld = Range(10, 12, "NUMBER")
    val restyledNew = Range(10, 12, "STRING")
    val added = Range(20, 25, "COMMENT")

    val (oldOut, newOut) = calculateDiff(ListIterator(listOf(kept, removed, restyledOld)), ListIterator(listOf(kept, restyledNew, added)))

    assertEquals(listOf(removed, restyledOld), oldOut)
    assertEquals(listOf(restyledNew, added), newOut)
  }

  @Test
  fun `one empty side gives all of the other`() {
    val ranges = listOf(Range(0, 1, "A"), Range(2, 3, "B"))
    assertEquals(Pair(ranges, emptyList<Range>()), calculateDiff(ListIterator(ranges), ListIterator(emptyList())))
    assertEquals(Pair(emptyList<Range>(), ranges), calculateDiff(ListIterator(emptyList()), ListIterator(ranges)))
  }

  @Test
  fun `toList drains and disposes the iterator`() {
    val iterator = ListIterator(listOf(Range(0, 1, "A")))
    assertEquals(listOf(Range(0, 1, "A")), iterator.toList())
    assertTrue(iterator.disposed)
  }
}
