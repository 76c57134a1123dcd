/* Stand-in for the host IDE platform: how a file is opened in the editors. */
package com.intellij.openapi.fileEditor.impl

data class FileEditorOpenOptions(
  val selectAsCurrent: Boolean = true,
  val reuseOpen: Boolean = false,
  val requestFocus: Boolean = false,
)
