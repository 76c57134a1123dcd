/* Stand-in for the host IDE platform: the module a selected project view value stands in. */
package com.intellij.ide.projectView.impl

import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement

fun moduleContext(project: Project, value: Any?): Module? = when (value) {
  is Module -> value
  is PsiElement -> ModuleUtilCore.findModuleForPsiElement(value)
  is VirtualFile -> ModuleUtilCore.findModuleForFile(value, project)
  else -> null
}

fun moduleContexts(project: Project, values: Array<Any>): List<Module> =
  values.mapNotNull { moduleContext(project, it) }.distinct()
