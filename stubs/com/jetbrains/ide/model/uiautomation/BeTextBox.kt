/* Stand-in for the host IDE protocol model: a text box bound to a text property. */
package com.jetbrains.ide.model.uiautomation

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

class BeTextBox(val text: IProperty<String> = Property("")) : BeControlWithValidationOnProperty()
