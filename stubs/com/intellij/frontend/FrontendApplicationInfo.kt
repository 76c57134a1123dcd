/* Stand-in for the host IDE platform: what the application knows of the frontend it runs as. */
package com.intellij.frontend

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Key

object FrontendApplicationInfo {
  private val frontendTypeKey = Key.create<FrontendType>("FrontendType")

  @JvmStatic
  fun getFrontendTypeDataKey(): Key<FrontendType> = frontendTypeKey

  @JvmStatic
  fun getFrontendType(): FrontendType =
    ApplicationManager.getApplication().getUserData(frontendTypeKey) ?: FrontendType.Monolith
}
