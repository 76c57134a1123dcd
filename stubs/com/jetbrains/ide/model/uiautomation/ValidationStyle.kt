/* Stand-in for the host IDE protocol model: how a control shows its validation state. */
package com.jetbrains.ide.model.uiautomation

enum class ValidationStyle { Border, InnerBorder, Tooltip }
