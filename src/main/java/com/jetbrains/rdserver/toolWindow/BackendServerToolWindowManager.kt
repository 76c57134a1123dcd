package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.ConcurrentHashMap

/**
 * Tool windows of one client in a project. Each client tool-window model gets a backend tool window, whose shown,
 * hidden and active state is the state of the model.
 */
class BackendServerToolWindowManager(
  val session: ClientProjectSession,
  private val lifetime: Lifetime,
  private val hostManager: ToolWindowManager? = null,
) : ToolWindowManager(), Disposable {
  constructor(session: ClientProjectSession) : this(session, Lifetime.Eternal)

  private val managerLifetime = lifetime.createNested()

  private class Entry(val toolWindow: BackendToolWindow, val lifetime: LifetimeDefinition, val model: BeToolWindow)

  private val toolWindows = ConcurrentHashMap<String, Entry>()

  override fun dispose() {
    managerLifetime.terminate()
  }

  fun registerToolWindow(model: BeToolWindow): BackendToolWindow {
    unregisterToolWindow(model.id)
    val toolWindowLifetime = managerLifetime.createNested()
    val toolWindow = BackendToolWindow(model.id, session, model, findToolWindowFactory(model.id), toolWindowLifetime)
    toolWindows[model.id] = Entry(toolWindow, toolWindowLifetime, model)
    toolWindow.init()
    return toolWindow
  }

  fun unregisterToolWindow(id: String) {
    val entry = toolWindows.remove(id) ?: return
    entry.lifetime.terminate()
    Disposer.dispose(entry.toolWindow.disposable)
  }

  override fun getToolWindow(id: String?): BackendToolWindow? = id?.let { toolWindows[it]?.toolWindow }

  override fun getToolWindowIds(): Array<String> = toolWindows.keys.toTypedArray()

  fun getHostToolWindow(id: String): ToolWindow? = hostManager?.getToolWindow(id)

  fun isActiveToolWindow(id: String): Boolean = toolWindows[id]?.model?.state?.valueOrNull == BeToolWindowState.Active

  fun showToolWindow(id: String) {
    val model = toolWindows[id]?.model ?: return
    if (model.state.valueOrNull != BeToolWindowState.Active) model.state.set(BeToolWindowState.Shown)
  }

  fun hideToolWindow(id: String, hideSide: Boolean) {
    toolWindows[id]?.model?.state?.set(BeToolWindowState.Hidden)
  }

  fun activateToolWindow(id: String, runnable: Runnable?, autoFocusContents: Boolean) {
    val toolWindow = getToolWindow(id) ?: return
    if (!toolWindow.isAvailable) return
    toolWindow.createContentIfNeeded()
    toolWindows[id]?.model?.state?.set(BeToolWindowState.Active)
    runnable?.run()
  }
}
