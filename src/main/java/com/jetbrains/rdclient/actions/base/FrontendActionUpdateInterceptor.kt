package com.jetbrains.rdclient.actions.base

import com.intellij.openapi.actionSystem.ActionUpdaterInterceptor
import com.intellij.openapi.util.registry.Registry

/**
 * Action updates done by the client's own action system, the backend's actions being registered in it.
 */
class FrontendActionUpdateInterceptor : ActionUpdaterInterceptor {
  override fun treatDefaultActionGroupAsDynamic(): Boolean = true

  companion object {
    fun isNewActionUpdateEnabled(): Boolean = Registry.`is`("frontend.actions.new.update", false)
  }
}
