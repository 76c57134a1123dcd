/* Stand-in for the host IDE platform: looks up the starters that the plug-in descriptors register by command name. */
@file:JvmName("StartersKt")
package com.intellij.ide

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ApplicationStarter
import com.intellij.openapi.application.impl.ApplicationImpl

private fun starterDeclarations(): List<ApplicationImpl.Declaration> =
  (ApplicationManager.getApplication() as ApplicationImpl).getDeclarations(ApplicationStarter.EP_NAME.name)

fun findStarter(key: String): ApplicationStarter? {
  val declaration = starterDeclarations().firstOrNull { it.get("id") == key } ?: return null
  return (ApplicationManager.getApplication() as ApplicationImpl).instantiate(declaration.get("implementation")) as ApplicationStarter
}

fun getCommandNameFromExtension(starter: ApplicationStarter): String? =
  starterDeclarations().firstOrNull { it.get("implementation") == starter.javaClass.name }?.get("id")
