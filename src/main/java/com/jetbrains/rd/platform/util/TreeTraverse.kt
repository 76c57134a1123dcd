package com.jetbrains.rd.platform.util

object TreeTraverse {
  /** The descendants of [root], not the root itself, depth first in the order [children] gives. */
  fun <T> descendantsDfs(root: T, children: (T) -> Sequence<T>): Sequence<T> = sequence {
    for (child in children(root)) {
      yield(child)
      yieldAll(descendantsDfs(child, children))
    }
  }
}
