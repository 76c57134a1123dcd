/* Stand-in for the host IDE protocol model: sizes, alignments and margins of controls. */
package com.jetbrains.ide.model.uiautomation

enum class BeSizingType { Fit, Fill }

class BeUnitSize(val type: BeSizingType)

enum class BeAlignment { Left, Center, Right, Stretch }

class BeMargins(val left: Int, val top: Int, val right: Int, val bottom: Int)
