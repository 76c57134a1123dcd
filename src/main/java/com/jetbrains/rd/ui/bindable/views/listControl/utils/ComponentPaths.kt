package com.jetbrains.rd.ui.bindable.views.listControl.utils

import com.jetbrains.rd.platform.util.TreeTraverse
import java.awt.Component

/** This component and its parents up to the root. */
fun Component.pathToRoot(): List<Component> = TreeTraverse.pathToRoot(this) { it.parent }
