/*
 * Stand-in for the rd UI DSL (bedsl): behaviours added to a control. A control gets one behaviour wrapper; adding to
 * the wrapper adds to it.
 */
package com.jetbrains.rd.ui.bedsl

import com.intellij.openapi.actionSystem.ShortcutSet
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

private fun BeControl.behaviorWrapper(): BeBehaviorControl = this as? BeBehaviorControl ?: BeBehaviorControl(this)

fun BeControl.withCustomShortcut(lifetime: Lifetime, shortcutSet: ShortcutSet, enabled: Boolean, action: () -> Unit): BeBehaviorControl =
  behaviorWrapper()

fun BeControl.withDoubleClick(lifetime: Lifetime, action: () -> Unit): BeBehaviorControl = behaviorWrapper()
