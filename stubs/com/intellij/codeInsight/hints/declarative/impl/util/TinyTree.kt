/* Stand-in for the host IDE platform: a compact tree whose nodes carry a byte tag and a data value. */
package com.intellij.codeInsight.hints.declarative.impl.util

class TinyTree<T>(rootTag: Byte, rootData: T) {
  private val parents = mutableListOf<Byte>(-1)
  private val tags = mutableListOf(rootTag)
  private val data = mutableListOf(rootData)

  val size: Int
    get() = tags.size

  fun add(parent: Byte, tag: Byte, value: T): Byte {
    require(parent in 0 until size) { "No node $parent" }
    parents.add(parent)
    tags.add(tag)
    data.add(value)
    return (size - 1).toByte()
  }

  fun isSameAs(other: TinyTree<T>, tagComparator: (Byte, Byte) -> Boolean, dataComparator: (T, T) -> Boolean): Boolean {
    if (size != other.size) return false
    for (i in 0 until size) {
      if (parents[i] != other.parents[i]) return false
      if (!tagComparator(tags[i], other.tags[i])) return false
      if (!dataComparator(data[i], other.data[i])) return false
    }
    return true
  }
}
