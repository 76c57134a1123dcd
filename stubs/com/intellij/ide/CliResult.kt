/* Stand-in for the host IDE platform: the outcome of a command line. */
package com.intellij.ide

class CliResult(val exitCode: Int, val message: String?) {
  companion object {
    @JvmField
    val OK: CliResult = CliResult(0, null)
  }

  override fun toString(): String = if (message == null) "$exitCode" else "$exitCode: $message"
}
