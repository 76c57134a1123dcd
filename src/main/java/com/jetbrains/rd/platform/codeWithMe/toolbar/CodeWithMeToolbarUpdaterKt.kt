package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.application.EDT
import com.intellij.openapi.rd.util.launchOnUi
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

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
