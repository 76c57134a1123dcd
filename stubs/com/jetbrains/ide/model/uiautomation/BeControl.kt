/* Stand-in for the host IDE protocol model: a control of a client-side form; enabled and visible flags, an optional border, nested controls. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

open class BeControl {
  val enabled: IProperty<Boolean> = Property(true)
  val visible: IProperty<Boolean> = Property(true)
  val border: IProperty<BeBorder?> = Property(null)

  open val children: List<BeControl>
    get() = emptyList()
}
