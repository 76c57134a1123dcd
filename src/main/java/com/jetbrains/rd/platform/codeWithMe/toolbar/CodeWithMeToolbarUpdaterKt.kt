package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

/**
 * Keeps the toolbars of a project in step with its shared session: they are refreshed whenever participants join
 * or leave, start or stop following, or the followed user changes.
 */
@Service(Service.Level.PROJECT)
class CodeWithMeToolbarUpdater(project: Project, coroutineScope: CoroutineScope) {
  init {
    val serviceLifetime = LifetimeDefinition()
    coroutineScope.coroutineContext.job.invokeOnCompletion { serviceLifetime.terminate() }
    val userManager = UserManager.getInstance(project)
    userManager.users.advise(serviceLifetime) { updateAllToolbars(coroutineScope) }
    userManager.followers.advise(serviceLifetime) { updateAllToolbars(coroutineScope) }
    userManager.lead.change.advise(serviceLifetime) { updateAllToolbars(coroutineScope) }
  }
}

private fun updateAllToolbars(serviceLifetime: Lifetime) {
  launchOnUi(serviceLifetime, ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}

/**
 * Refreshes all toolbars in UI thread
 */
private fun updateAllToolbars(coroutineScope: CoroutineScope) {
  coroutineScope.launch(Dispatchers.EDT + ClientId.localId.asContextElement()) {
    ActionToolbarImpl.updateAllToolbarsImmediately()
  }
}
