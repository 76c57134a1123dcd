package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * A backend settings page with client pages added under it: shown one above the other, changed and applied together.
 */
class ThinClientCompositeConfigurableWrapper(
  private val remote: ThinClientRemoteConfigurable,
  child: Configurable
) : HierarchicalConfigurable, RemoteConfigurableMarker {
  private val children = mutableListOf(child)

  override fun getDisplayName(): String = remote.displayName

  override fun getParentId(): String? = remote.parentId

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    configurable?.let { children.add(it) }
    return this
  }

  override fun createComponent(): JComponent {
    val panel = JPanel(BorderLayout())
    remote.createComponent()?.let { panel.add(it, BorderLayout.CENTER) }
    val local = JPanel()
    local.layout = javax.swing.BoxLayout(local, javax.swing.BoxLayout.Y_AXIS)
    children.forEach { child -> child.createComponent()?.let { local.add(it) } }
    panel.add(local, BorderLayout.SOUTH)
    return panel
  }

  override fun isModified(): Boolean = remote.isModified || children.any { it.isModified }

  override fun apply() {
    remote.apply()
    children.forEach { it.apply() }
  }

  override fun reset() {
    remote.reset()
    children.forEach { it.reset() }
  }

  override fun disposeUIResources() {
    remote.disposeUIResources()
    children.forEach { it.disposeUIResources() }
  }
}
