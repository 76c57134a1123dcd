/* Stand-in for the host IDE protocol model: a link; clicking it opens its URL or fires its click signal. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

class BeLink(val text: IProperty<String> = Property(""), val url: String? = null) : BeControl() {
  val click: Signal<Unit> = Signal()
}
