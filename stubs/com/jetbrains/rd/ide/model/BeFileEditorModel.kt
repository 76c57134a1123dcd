/* Stand-in for the host IDE platform's protocol model: a file editor of the backend, its name and its form. */
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.OptProperty

class BeFileEditorModel(val content: BeControl) {
  val name = OptProperty<String>()
}
