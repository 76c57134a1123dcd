/* Stand-in for the host IDE platform: IdeStarter, the starter that brings up the IDE frame and opens a project. */
package com.intellij.idea

import com.intellij.ide.AppLifecycleListener
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModernApplicationStarter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

open class IdeStarter : ModernApplicationStarter() {
  override val isHeadless: Boolean
    get() = false

  override suspend fun start(args: List<String>) {
    val app = ApplicationManager.getApplication()
    val publisher = app.messageBus.syncPublisher(AppLifecycleListener.TOPIC)
    coroutineScope {
      openProjectIfNeeded(args, app, this, publisher)
    }
    publisher.appStarted()
  }

  protected open suspend fun openProjectIfNeeded(
    args: List<String>,
    app: Application,
    cs: CoroutineScope,
    publisher: AppLifecycleListener,
  ) {
    publisher.appFrameCreated(args)
  }
}
