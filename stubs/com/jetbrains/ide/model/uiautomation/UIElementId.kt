/* Stand-in for the host IDE protocol model: the id of a UI element the client knows. */
package com.jetbrains.ide.model.uiautomation

data class UIElementId(val id: String)
