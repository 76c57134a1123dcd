package com.jetbrains.rd.platform.codeWithMe.carets

/**
 * Highlights remote carets; holds the highlighting token, which is unset while carets are painted normally.
 */
class RemoteCaretHighlighterService {
  companion object {
    @Volatile
    private var token: String? = null

    fun getToken(): String? = token

    fun setToken(value: String?) {
      token = value
    }
  }
}
