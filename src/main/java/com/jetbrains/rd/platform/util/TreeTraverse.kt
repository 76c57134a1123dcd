package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** [node] and its parents up to the root, as [parent] gives them. */
  fun <T : Any> pathToRoot(node: T, parent: (T) -> T?): List<T> = generateSequence(node, parent).toList()

  /** The descendants of [root], not the root itself, depth first in the order [children] gives. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    for (child in children(root)) {
      yield(child)
      yieldAll(descendantsDfs(child, children))
    }
  }
}
