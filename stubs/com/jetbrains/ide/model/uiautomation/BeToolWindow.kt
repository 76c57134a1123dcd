/* Stand-in for the host IDE protocol model: a client's tool window, its title, position and state. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

class BeToolWindow(
  val id: String,
  val title: BeToolWindowTitle,
  val position: BeToolWindowAnchor = BeToolWindowAnchor.Left,
  val canCloseContents: Boolean = false,
  val sideTool: Boolean = false,
  val state: IOptProperty<BeToolWindowState> = OptProperty(),
)

class BeToolWindowTitle(val text: IProperty<String> = Property(""))
