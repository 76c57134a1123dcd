/* Stand-in for the host IDE protocol model: a tree of lines under an invisible root. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeTreeGridConfiguration {
  val autoScroll: IProperty<BeScrollSettings> = Property(BeScrollSettings.NONE)
}

class BeTreeGrid(val fakeRoot: BeTreeRoot = BeTreeRoot()) : BeControl() {
  val configuration: BeTreeGridConfiguration = BeTreeGridConfiguration()

  override val children: List<BeControl>
    get() = fakeRoot.children
}

class BeTreeRoot {
  val children: MutableList<BeTreeGridLine> = ArrayList()
}
