/* Stand-in for the host IDE protocol model: which scroll bars a scrollable panel shows. */
package com.jetbrains.ide.model.uiautomation

enum class BeScrollbarPolicy { VERTICAL, HORIZONTAL, BOTH }
