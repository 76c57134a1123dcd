/*
 * Backs an IDE tool window on the server side for one client project session. Its visibility,
 * anchor, side-tool flag, close policy and stripe title are read from a BeToolWindow model rather
 * than kept locally. Show, hide, activate and remove are forwarded to the
 * BackendServerToolWindowManager under the session's client id. Content comes from an optional
 * ToolWindowFactory: init runs its availability check, init and manage coroutine once, and content
 * is built lazily the first time the content manager is asked for. Many setters do nothing, so
 * layout values always come from the model.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.ide.impl.ContentManagerWatcher
import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowContentUiType
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.wm.ToolWindowType
import com.intellij.openapi.wm.ex.ToolWindowEx
import com.intellij.openapi.wm.impl.InternalDecorator
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.cancelOnDispose
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.toolWindows.toIdeaAnchor
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

class BackendToolWindow(
  private val _id: String,
  val session: ClientProjectSession,
  private val _model: BeToolWindow,
  internal val toolWindowFactory: ToolWindowFactory?,
  private val lifetime: Lifetime,
) : ToolWindowEx {
  /**
   * Root disposable of the window; the content manager is registered under it, so disposing this
   * also disposes the content manager, and isDisposed reports its state.
   */
  private val _disposable = Disposer.newDisposable()
  private val _contentManager = BackendContentManager(this).also { Disposer.register(_disposable, it) }
  private val _decorator = BackendToolwindowHeaderDecorator(this)
  /**
   * Starts true and changes only through setAvailable.
   */
  private var _available: Boolean = true
  private var _icon: Icon? = null
  /**
   * Cached conversion of _icon; setIcon clears it and getIconModel rebuilds it on demand.
   */
  private var _iconModel: IconModel? = null

  /**
   * The one-time flags are set before the factory null check, so a window without a factory still
   * counts as initialized or created and never retries.
   */
  private var _initialized: Boolean = false
  private var _contentCreated: Boolean = false

  private var additionalGearActions: ActionGroup? = null
  internal var titleActions : List<AnAction>? = null
  internal val westActionGroup = DefaultActionGroup()

  /**
   * The cast requires the project's ToolWindowManager to be the backend implementation; any other
   * manager throws ClassCastException.
   */
  internal fun getToolWindowManager(): BackendServerToolWindowManager =
    ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  /**
   * Runs at construction, so the content manager's component is in the decorator before init or
   * any content exists.
   */
  init {
    _decorator.add(component)
  }

  internal fun init() {
    if (_initialized) return
    _initialized = true

    toolWindowFactory ?: return
    // Factory calls run under the session's client id, so code inside them sees this client rather
    // than the caller's.
    ClientId.withClientId(this.session.clientId) {
      setAvailable(toolWindowFactory.shouldBeAvailable(project))
      toolWindowFactory.init(this)

      // The manage coroutine carries the client id as a context element so it survives
      // suspensions; it stops when the lifetime ends or, through cancelOnDispose, when the window
      // is disposed, whichever comes first.
      val job = lifetime.coroutineScope.launch(this.session.clientId.asContextElement()) {
        toolWindowFactory.manage(this@BackendToolWindow, getToolWindowManager())
      }
      job.cancelOnDispose(disposable)
    }

  }

  internal fun createContentIfNeeded() {
    if (_contentCreated) return
    _contentCreated = true

    toolWindowFactory ?: return
    ClientId.withClientId(session.clientId) {
      toolWindowFactory.createToolWindowContent(project, this)
    }
  }

  override fun getId(): String = _id
  override fun getDisposable(): Disposable = _disposable
  override fun getProject(): Project = session.project
  override fun isDisposed(): Boolean = Disposer.isDisposed(_disposable)

  override fun getComponent(): JComponent = _contentManager.component
  /**
   * Asking for the content manager triggers lazy content creation; getContentManagerIfCreated
   * below returns null until that has happened.
   */
  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return _contentManager
  }

  override fun getContentManagerIfCreated(): ContentManager? {
    if (_contentCreated)
      return _contentManager
    return null
  }

  override fun getDecorator(): InternalDecorator = _decorator
  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration = ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)

  /**
   * Goes through the contentManager property, so it also creates content; the cast needs the
   * component to implement ComponentWithEmptyText.
   */
  override fun getEmptyText(): StatusText? = (contentManager.component as ComponentWithEmptyText).emptyText

  override fun getAnchor(): ToolWindowAnchor = _model.position.toIdeaAnchor()
  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {
  }

  override fun canCloseContents(): Boolean = _model.canCloseContents
  override fun isSplitMode(): Boolean = _model.sideTool
  override fun setSplitMode(isSideTool: Boolean, runnable: Runnable?) {
  }

  override fun getReady(requestor: Any): ActionCallback = ActionCallback.DONE

  /**
   * A missing state is treated as Hidden, so every other state value counts as visible.
   */
  override fun isVisible(): Boolean = _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
  override fun isActive(): Boolean {
    // Short-circuits: a hidden window is reported inactive without asking the manager.
    return isVisible && ClientId.withClientId(session.clientId) {
      getToolWindowManager().isActiveToolWindow(id)
    }
  }
  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    ClientId.withClientId(session.clientId) {
      getToolWindowManager().activateToolWindow(id, runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      getToolWindowManager().showToolWindow(id)
    }
    // The runnable is queued on the application via invokeLater after the show request; a null
    // runnable is ignored.
    runnable.callLater()
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      getToolWindowManager().hideToolWindow(id, hideSide = false)
    }
    runnable.callLater()
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      getToolWindowManager().unregisterToolWindow(id)
    }
  }

  override fun isAutoHide(): Boolean = false
  override fun setAutoHide(state: Boolean) {
  }

  override fun getType(): ToolWindowType = ToolWindowType.DOCKED
  override fun setType(type: ToolWindowType, runnable: Runnable?) {
  }
  override fun getInternalType(): ToolWindowType = ToolWindowType.DOCKED


  override fun getIcon(): Icon? = _icon
  override fun setIcon(icon: Icon) {
    // Setting the same icon returns early, keeping the cached model.
    if (icon == _icon) return
    _icon = icon
    this._iconModel = null
  }
  /**
   * Returns the cached model, or null while no icon is set; otherwise converts the icon once and
   * caches the result.
   */
  fun getIconModel(): IconModel? {
    if (_iconModel != null) return _iconModel
    if (_icon == null) return _iconModel
    _iconModel = _icon?.toModel()
    return _iconModel
  }

  override fun getTitle(): String? {
    // The title is the selected content's display name, so reading it creates content and gives
    // null when nothing is selected.
    return contentManager.selectedContent?.displayName
  }
  override fun setTitle(title: String?) {
  }

  override fun getStripeTitle(): String = _model.title.text.value
  /**
   * The supplier reads the model on every call, so it follows later title changes.
   */
  override fun getStripeTitleProvider(): Supplier<String> = Supplier { stripeTitle }
  override fun setStripeTitle(title: String) {
  }
  override fun setStripeTitleProvider(title: Supplier<String>) {
  }

  override fun isAvailable(): Boolean = _available
  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }

  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    // Only a real change acts: switching to false hides the window without hiding its side, while
    // setting the current value changes nothing. The runnable is queued in both cases.
    if (_available != value) {
      _available = value
      if (!value) {
        getToolWindowManager().hideToolWindow(id, hideSide = false)
      }
    }
    runnable.callLater()
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {
  }

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {
  }

  override fun getContentUiType(): ToolWindowContentUiType = ToolWindowContentUiType.TABBED

  override fun installWatcher(contentManager: ContentManager) {
    ContentManagerWatcher.watchContentManager(this, contentManager)
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    _contentManager.addContentManagerListener(listener)
  }

  override fun setDefaultState(anchor: ToolWindowAnchor?, type: ToolWindowType?, floatingBounds: Rectangle?) {
  }

  override fun setToHideOnEmptyContent(hideOnEmpty: Boolean) {
  }

  override fun isShowStripeButton(): Boolean {
    // Defaults to true when the manager has no host tool window for this id.
    return getToolWindowManager().getHostToolWindow(id)?.isShowStripeButton ?: true
  }

  override fun setShowStripeButton(value: Boolean) {
  }

  override fun showContentPopup(inputEvent: InputEvent) {
  }

  override fun setTitleActions(actions: List<AnAction>) {
    titleActions = actions
  }
  override fun stretchWidth(value: Int) {
  }
  override fun stretchHeight(value: Int) {
  }
  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }


  override fun setTabActions(vararg actions: AnAction?) {
    // Replaces rather than appends, so each call leaves exactly the given actions in the west
    // group.
    westActionGroup.removeAll()
    westActionGroup.addAll(*actions)
  }

  override fun setTabDoubleClickActions(actions: List<AnAction>) {
  }

  /**
   * Shared by show, hide and setAvailable to defer their callbacks to a later event-dispatch turn.
   */
  private fun Runnable?.callLater() {
    if (this == null) return
    ApplicationManager.getApplication().invokeLater(this)
  }

}
