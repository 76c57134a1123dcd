/* Stand-in for the host IDE protocol model: a read-only text. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeLabel(val text: IProperty<String> = Property("")) : BeControl()
