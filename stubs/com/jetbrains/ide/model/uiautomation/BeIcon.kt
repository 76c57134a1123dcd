/* Stand-in for the host IDE protocol model: an icon with a tooltip. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import javax.swing.Icon

class BeIcon(val icon: IProperty<Icon?> = Property(null)) : BeControl() {
  val tooltip: IProperty<String> = Property("")
}
