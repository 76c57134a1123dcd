/* Stand-in for the host IDE platform: the groups of settings pages, from the applicationConfigurable entries of plugin.xml. */
package com.intellij.ide.actions

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.project.Project

class ShowSettingsUtilImpl {
  companion object {
    fun getConfigurableGroups(project: Project?, withIdeSettings: Boolean): Array<ConfigurableGroup> {
      if (!withIdeSettings) return emptyArray()
      val configurables = (ApplicationManager.getApplication() as ApplicationImpl)
        .getExtensions<Configurable>("com.intellij.applicationConfigurable")
      val group = object : ConfigurableGroup {
        override fun getDisplayName(): String = "Settings"
        override fun getConfigurables(): Array<Configurable> = configurables.toTypedArray()
      }
      return arrayOf(group)
    }
  }
}
