/* Stand-in for the host IDE protocol model: a check box with a text. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeCheckBox(val text: String, val checked: IProperty<Boolean> = Property(false)) : BeControl()
