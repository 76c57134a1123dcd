/* Stand-in for the host IDE platform: a condition on UI state that tells its listeners when it changes. */
package com.intellij.ui.layout

abstract class ComponentPredicate : () -> Boolean {
  abstract fun addListener(listener: (Boolean) -> Unit)
}
