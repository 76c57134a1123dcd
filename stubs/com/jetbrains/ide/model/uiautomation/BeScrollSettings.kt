/* Stand-in for the host IDE protocol model: how a tree scrolls by itself. */
package com.jetbrains.ide.model.uiautomation

enum class BeScrollSettings { NONE, AUTOSCROLL, AUTOSCROLL_TO_SELECTION }
