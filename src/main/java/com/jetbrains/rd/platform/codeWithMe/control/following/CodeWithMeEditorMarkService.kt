/*
 * Works out the local user's collaboration state in a project (following a lead, in full sync with
 * one, followed by others, or none) and chooses a UI component to mark for it. Changes to users,
 * followers and the lead all go through checkState, which sets the state property and an active
 * flag. When active becomes true, checkMarkedComponent puts into markedComponent either the active
 * tool window's decorator or the container of the editor tabs. The two stopped states stay in
 * place until checkState is called with clear set.
 */
package com.jetbrains.rd.platform.codeWithMe.control.following

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.toolWindow.InternalDecoratorImpl
import com.intellij.ui.ComponentUtil
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.intellij.ui.tabs.impl.JBTabsImpl
import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.codeWithMe.editors.CodeWithMeEditorService
import com.jetbrains.rd.platform.codeWithMe.users.UserFocusManager
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rd.platform.util.getLifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.codeWithMe.model.RdUserModel

import javax.swing.JComponent
import javax.swing.Timer

@Service(Service.Level.PROJECT)
class CodeWithMeEditorMarkService(
  project: Project,
) {
  private val userFocusManager = UserFocusManager.getInstance(project)
  private val toolWindowManager = ToolWindowManager.getInstance(project)
  private val userManager = UserManager.getInstance(project)
  private val editorService = CodeWithMeEditorService.getInstance(project)
  private val fileEditorManager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  /**
   * Changed only by checkState here, which leaves FOLLOWING_STOPPED and FULL_SYNC_STOPPED as they
   * are unless clear is true.
   */
  private val state: Property<State> = Property(State.NONE)
  /**
   * True whenever state is anything but NONE; each true value makes the code look up the marked
   * component again.
   */
  private val active = Property(false)
  private var activeComponentUpdater: Timer? = null

  /**
   * Holds a tool window decorator, the parent of the editor tabs, or null when neither is found.
   */
  internal val markedComponent: Property<JComponent?> = Property(null)
  private val statePaneController: StatePaneController

  init {
    val started = Property(false)
    val projectLifetime = project.getLifetime()
    // Every change to the user set refreshes started and works out the state again.
    userManager.users.advise(projectLifetime) {
      started.set(userManager.users.isNotEmpty())
      checkState()
    }

    // Holds the current lead model, or null when there is no lead; it is shared with
    // StatePaneController.
    val leadLifetimes = Property<RdUserModel?>(null)

    // Supplies the border thickness of the current editor window's tabs, or one scaled pixel when
    // there is no window or its tabs are not a JBTabsImpl.
    statePaneController = StatePaneController(userManager, state, {
                 (fileEditorManager.splitters.currentWindow?.tabbedPane?.tabs as? JBTabsImpl)?.borderThickness ?: JBUI.scale(1)
               }, leadLifetimes)

    // The subscriptions below exist only while there is at least one user; they end when started
    // becomes false.
    started.view(projectLifetime) { lifetime, isStarted ->
      if (!isStarted) {
        return@view
      }
      userManager.followers.advise(lifetime) {
        checkState()
      }

      val sequentialLifetime = SequentialLifetimes(lifetime)
      // The old lead's state decides whether to clear. If the old lead was in FollowingStopped,
      // checkState(false) keeps a stopped state; any other old state forces the state to be worked
      // out again.
      userManager.lead.adviseWithPrev(lifetime) {old, newValue ->
        old?.let { oldValue ->
          checkState(oldValue.state !in setOf(
            RdState.FollowingStopped.rdid,
            RdState.FullSyncStopped.rdid,
          ))
        }
        if (newValue == null) {
          leadLifetimes.value = null
          return@adviseWithPrev
        }
        // next() ends the previous lead's lifetime, so only the current lead's stateChanged
        // subscription stays live.
        val lifetimeDef = sequentialLifetime.next()
        newValue.stateChanged.advise(lifetimeDef) { newState ->
          assert(state.value?.rdid != newState)
          checkState()
        }
        leadLifetimes.value = newValue
      }
      active.view(lifetime) { _, value ->
        if (!value) {
          return@view
        }
        checkMarkedComponent()
      }
    }
  }

  private fun checkState(clear: Boolean = false) {
    if (clear || state.value !in setOf(State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED)) {
      // For example, with users and a lead in full sync the state is FULL_SYNC; with no lead but
      // some followers it is FOLLOWED_BY; with no users it is NONE.
      state.set(
        if (userManager.users.size > 0)
          userManager.lead.value?.let {
            if (userManager.isFullSyncWith(it)) State.FULL_SYNC else State.FOLLOWING
          } ?: if (userManager.followers.isEmpty()) State.NONE else State.FOLLOWED_BY
        else State.NONE
      )
      active.set(state.value != State.NONE)
    }
  }

  private fun checkMarkedComponent() {
    // A tool window component wins over the editor component.
    markedComponent.set(getToolWindowComponent() ?: getEditorComponent())
  }

  private fun getEditorComponent(): JComponent? {
    val selectedFileEditor = fileEditorManager.selectedEditor as? TextEditor
    val selectedEditor = selectedFileEditor?.editor
    // In the stopped and followed states the local selection is used; otherwise the selection is
    // used if it is a lead editor, and if not, the first open text editor that is one.
    val activeEditor = when {
      isSelectedEditorActive() -> selectedEditor
      selectedEditor == null -> null
      editorService.isLeadEditor(selectedEditor) -> {
        selectedEditor
      }
      else -> {
        val possibleActiveEditor = fileEditorManager.allEditors
          .filterIsInstance<TextEditor>()
          .map { it.editor }
          .filter {
            editorService.isLeadEditor(it)
          }
          .firstOrNull()
        possibleActiveEditor
      }
    } ?: return null
    // Only an EditorEx gives the scroll pane needed to find its tabs.
    val stackActiveEditor = activeEditor as? EditorEx ?: return null
    val tabs = stackActiveEditor.let {
      ComponentUtil.getParentOfType(JBEditorTabs::class.java, it.scrollPane)
    }
    return tabs?.parent as? JComponent
  }

  // In these states the local user's own selection is the one to mark
  private fun isSelectedEditorActive(): Boolean {
    return when (state.value) {
      State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED, State.FOLLOWED_BY -> true
      State.FULL_SYNC, State.FOLLOWING, State.NONE, null -> false
    }
  }

  private fun getToolWindowComponent(): JComponent? {
    // Uses the lead's tool window while following and the local one when stopped or followed.
    val activeToolWindowId = when (state.value) {
      State.FULL_SYNC, State.FOLLOWING -> userFocusManager.leadActiveToolWindowId
      State.FOLLOWING_STOPPED, State.FULL_SYNC_STOPPED, State.FOLLOWED_BY -> userFocusManager.currentActiveToolWindowId
      State.NONE, null -> return null
    }
    val toolWindow = toolWindowManager.getToolWindow(activeToolWindowId ?: return null) ?: return null
    // A hidden tool window is shown in FOLLOWING and activated in FULL_SYNC; in the other states
    // it stays hidden, but its component is still returned.
    if (!toolWindow.isVisible) {
      if (state.value == State.FOLLOWING) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.show() }
      }
      if (state.value == State.FULL_SYNC) {
        CodeWithMeToolWindowCookie.autoOpen { toolWindow.activate(null) }
      }
    }
    return toolWindow.component.parent as? InternalDecoratorImpl
  }

  companion object {
    fun getInstance(project: Project): CodeWithMeEditorMarkService {
      // A missing service is reported by throwing serviceNotFoundError.
      return project.getService(CodeWithMeEditorMarkService::class.java) ?: throw serviceNotFoundError(project, CodeWithMeEditorMarkService::class.java)
    }
  }
}
