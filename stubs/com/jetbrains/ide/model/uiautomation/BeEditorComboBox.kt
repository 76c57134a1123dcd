/* Stand-in for the host IDE protocol model: an editable drop-down: an editor control and a list of values, one selected by index. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

class BeEditorComboBox(val editor: BeControl) : BeControlWithValidationOnProperty() {
  val values: IMutableViewableList<BeControl> = ViewableList()
  val selectedIndex: IProperty<Int> = Property(-1)

  override val children: List<BeControl>
    get() = listOf(editor) + values
}
