/* Stand-in for the host IDE protocol model: a drop-down list of controls with one selected. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeComboBox(selected: BeControl? = null) : BeControlWithValidationOnProperty() {
  val values: IMutableViewableList<BeControl> = ViewableList()
  val selected: IProperty<BeControl?> = Property(selected)

  override val children: List<BeControl>
    get() = values
}
