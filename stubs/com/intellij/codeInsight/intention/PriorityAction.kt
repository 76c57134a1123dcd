/* Stand-in for the host IDE platform: an intention with a place in the menu order. */
package com.intellij.codeInsight.intention

interface PriorityAction {
  enum class Priority { TOP, HIGH, NORMAL, LOW, BOTTOM }

  val priority: Priority
}
