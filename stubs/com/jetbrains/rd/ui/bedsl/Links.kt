/* Stand-in for the rd UI DSL (bedsl): links and buttons bound to a lifetime. */
package com.jetbrains.rd.ui.bedsl

import com.intellij.ide.BrowserUtil
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property

/** A link that opens [url] when clicked. */
fun link(text: String, lifetime: Lifetime, url: String): BeLink =
  BeLink(Property(text), url).also { link -> link.click.advise(lifetime) { BrowserUtil.browse(url) } }

/** A link that runs [action] when clicked. */
fun link(text: String, lifetime: Lifetime, action: () -> Unit): BeLink =
  BeLink(Property(text)).also { link -> link.click.advise(lifetime) { action() } }

/** A button that runs [action] when clicked. */
fun button(text: String, lifetime: Lifetime, action: () -> Unit): BeButton =
  BeButton(text).also { button -> button.click.advise(lifetime) { action() } }

/** A button with the behaviour of a dialog button, that runs [action] when clicked. */
fun predefinedBehaviorButton(text: String, lifetime: Lifetime, behavior: BeCommonBehavior, action: () -> Unit): BeButton =
  BeButton(text, behavior).also { button -> button.click.advise(lifetime) { action() } }
