package com.jetbrains.rd.platform.codeWithMe.control.following

/**
 * Marks tool windows opened because the followed user opened them, not by the local user.
 */
object CodeWithMeToolWindowCookie {
  private val autoOpening = ThreadLocal.withInitial { false }

  val isAutoOpening: Boolean
    get() = autoOpening.get()

  fun autoOpen(action: () -> Unit) {
    val previous = autoOpening.get()
    autoOpening.set(true)
    try {
      action()
    }
    finally {
      autoOpening.set(previous)
    }
  }
}
