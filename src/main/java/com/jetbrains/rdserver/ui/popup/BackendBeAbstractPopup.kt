/*
 * Implements a popup that, in its default mode, keeps popup state in BePopupSettings and sends a
 * popup model to a client session instead of showing its own Swing window. When a reflection
 * handler is supplied, most overrides also run the AbstractPopup behaviour, and the handler
 * receives the model once it is shown. The show entry points first record a position context
 * through trySetContext, where the first context wins, and then call show(owner), which reaches
 * showWithOwner. showWithOwner builds the model from the settings, registers it in the session's
 * activePopups for non-local sessions, and fires loaded and resize. Removing that entry cancels
 * the popup and runs the final runnable, while dispose sets the CLOSE result, cancels, removes the
 * entry and terminates the popup lifetime.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * A non-null reflectionHandler switches on the mode called "original with reflection" below. In
 * that mode the overrides defer to AbstractPopup, and the model is still built and reported to the
 * handler.
 */
open class BackendBeAbstractPopup(
    val settings: BePopupSettings,
    private var popupContentProvider: BePopupContentProvider,
    private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {
    companion object {
        /**
         * Shared by all instances, so each popup gets a distinct id: 1 for the first, 2 for the
         * next, and so on. The id is the key in activePopups and the fallback data id when the
         * model has none.
         */
        private val idCounter = AtomicInteger()

        /**
         * Returns null when the session's ConverterStorage holds nothing under popupId, or when
         * what it holds is not a Window.
         */
        fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? = ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window

        fun isUnguarded(): Boolean = false

        fun isGuardEnabled(): Boolean = true
    }
    /**
     * Parent of the nested lifetime created on each show. Terminating it in dispose ends every
     * nested lifetime, and with it every subscription tied to that show.
     */
    private val popupLifetime = LifetimeDefinition()
    private val isOriginalWithReflection: Boolean
        get() = reflectionHandler != null
    private val popupId = idCounter.incrementAndGet()

    /**
     * isShown and isVisible are set at the end of showWithOwner and cleared by dispose. isDisposed
     * makes dispose run its body only once.
     */
    private var isShown = false
    private var isVisible = false
    private var isDisposed = false
    /**
     * Null until showWithOwner builds it, and set back to null when the client-side entry is
     * removed from activePopups. Any call through it uses a safe call or runs after it has been
     * assigned.
     */
    private var popupModel: BeAbstractPopup? = null

    fun getPopupContentProvider() = popupContentProvider

    fun setPopupContentProvider(popupContentProvider: BePopupContentProvider) {
        this.popupContentProvider = popupContentProvider
    }

    init {
        // Lets the content provider adjust the settings before any show or setter reads them.
        popupContentProvider.modifySettings(settings)
    }

    override fun addListener(listener: JBPopupListener) {
        super.addListener(listener)
        // Kept in settings as well, so showWithOwner can call beforeShown on every listener.
        settings.popupListeners.add(listener)
    }

    override fun setAdText(s: String, alignment: Int) {
        if(!isOriginalWithReflection){
            settings.adText = s
        }else{
            super.setAdText(s, alignment)
        }
    }

    override fun getTitle(): CaptionPanel {
        if(!isOriginalWithReflection){
            // An empty title is treated like a missing one, so a plain CaptionPanel without text
            // is returned.
            val title = settings.title?.text?.ifEmpty { null }?.let {
                TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply {
                    setText(it)
                }
            }

            return title ?: CaptionPanel()
        }else{
            return super.getTitle()
        }
    }

    /**
     * This setter, like the ones below that follow the same pattern, always updates settings and
     * additionally calls the superclass only in reflection mode.
     */
    override  fun setCaption(title: String) {
        if(isOriginalWithReflection){
            super.setCaption(title)
        }
        settings.setTitle(title)
    }

    override  fun isModalContext(): Boolean {
        return if(isOriginalWithReflection){
            super.isModalContext()
        }else{
            settings.isModal
        }
    }
    
    override fun setFinalRunnable(finalRunnable: Runnable?) {
        if(!isOriginalWithReflection){
            popupContentProvider.setFinalRunnable(finalRunnable)
        }else{
            super.setFinalRunnable(finalRunnable)
        }
    }

    override fun setRequestFocus(requestFocus: Boolean) {
        if(isOriginalWithReflection) {
            super.setRequestFocus(requestFocus)
        }
        settings.setRequestFocus(requestFocus)
    }

    override fun setMinimumSize(size: Dimension?) {
        if(isOriginalWithReflection){
            super.setMinimumSize(size)
        }
        settings.setMinimumSize(size)
    }

    override fun setSpeedSearchAlwaysShown() {
       if(isOriginalWithReflection){
           super.setSpeedSearchAlwaysShown()
       }
       settings.setSpeedSearchAlwaysShown(true)
    }

    override fun setSpeedSearchEmptyText(text: String?) {
       if(isOriginalWithReflection){
           super.setSpeedSearchEmptyText(text)
       }
       settings.setSpeedSearchEmptyText(text)
    }

    override fun isVisible(): Boolean {
       return if(isOriginalWithReflection){
           super.isVisible()
       }else{
           // True only after a show and only while the model is still bound. It becomes false once
           // the removal handler clears popupModel.
           popupModel?.let { isVisible && it.isBound } ?: false
       }
    }

    override fun isPersistent(): Boolean {
        if(isOriginalWithReflection) return super.isPersistent()
        // Clicking outside always makes the popup non-persistent. Otherwise it is persistent
        // unless opening another window cancels it. For example, false and true give false, while
        // false and false give true.
        return if (settings.cancelOnClickOutside) false
        else !settings.cancelOnOtherWindowOpen
    }

    override fun showInCenterOf(aComponent: Component) {
        if(!isOriginalWithReflection){
            // When the component has no id in ConverterStorage, the client cannot refer to it, so
            // the Swing path is used instead. Otherwise the popup's top-left corner is anchored to
            // the component's centre, and only the context is recorded.
            val id = ConverterStorage.getComponentId(aComponent, settings.session)

            if(id == null){
                super.showInCenterOf(aComponent)
                return
            }

            val relativePoint = com.jetbrains.rd.ide.model.BePopupRelativePoint(
                UIElementId(id.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT
            )
            val position = BePopupPositionComponentContext(relativePoint)

            trySetContext(position)
        }else{
             super.showInCenterOf(aComponent)
        }
    }

    override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
        if(!isOriginalWithReflection){
            val id = ConverterStorage.getComponentId(aComponent, settings.session)

            if(id == null){
                super.showUnderneathOf(aComponent, useAlignment)
                return
            }

            // Puts the popup's top-left corner at the component's bottom-left corner, so the popup
            // opens directly below the component.
            val relativePoint = com.jetbrains.rd.ide.model.BePopupRelativePoint(
                UIElementId(id.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT
            )
            val position = BePopupPositionComponentContext(relativePoint)

            trySetContext(position)

            show(aComponent)
        }else{
             super.showUnderneathOf(aComponent)
        }
    }

    override fun show(point: RelativePoint) {
        if (isOriginalWithReflection) {
            super.show(point)
            return
        }

        // The preferred size is used when it was set explicitly, and otherwise the current size.
        // getPointContext receives it, and a null result leaves any earlier context in place.
        val dimension = if (content.isPreferredSizeSet){
            content.preferredSize
        }else{
            content.size
        }

        val context = BeBackendContextProvider.getPointContext(settings.session, point, dimension)

        if (context != null) {
            trySetContext(context)
        }

        show(point.component)
    }

    override fun showInBestPositionFor(dataContext: DataContext) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(dataContext)
            return
        }

        val component = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

        // For a component under direct transfer that is not this popup's own content, the location
        // is computed on the backend and passed through show(RelativePoint). Otherwise the client
        // resolves the position from the data context.
        if (component != null && component != content && component.isUnderDirectTransfer()) {
            val relativePoint = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
            show(relativePoint)
            return
        }
        trySetContext(BePopupPositionDataContextContext())

        show(component)
    }

    override fun showInBestPositionFor(editor: Editor) {
        if (isOriginalWithReflection) {
            super.showInBestPositionFor(editor)
            return
        }

        // An editor without a text control id cannot be addressed by the client, so the popup is
        // not shown at all.
        val editorId = editor.getTextControlId() ?: return
        // A visual position stored on the editor is converted to a logical line, column and
        // leansForward anchor. Without one, the popup is positioned relative to the editor as a
        // whole.
        val prevContext = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)

        if (prevContext == null) {
            val positionContext = BePopupPositionEditorContext(editorId)

            trySetContext(positionContext)

            show(editor.contentComponent)
            return
        }

        val editorPoint = editor.visualToLogicalPosition(prevContext)
        val editorAnchor = BeEditorAnchor(editorPoint.line, editorPoint.column, editorPoint.leansForward)

        val anchorContext = BePopupPositionEditorAnchorContext(editorAnchor, editorId)

        trySetContext(anchorContext)

        show(editor.contentComponent)
    }

    override fun showInScreenCoordinates(owner: Component, point: Point) {
        if(!isOriginalWithReflection){
            // Raw screen coordinates are passed to the client unchanged.
            val context = BePopupPositionScreenPointContext(point.x, point.y)
            trySetContext(context)

            show(owner)
        }else{
             super.showInScreenCoordinates(owner, point)
        }
    }

    override fun showInFocusCenter() {
        if(isOriginalWithReflection){
            super.showInFocusCenter()
            return
        }

        trySetContext(BePopupPositionFocusContext())
        val windowManager = WindowManager.getInstance()
        // Uses the focused component of the popup's project as the owner, and the client places
        // the popup from the focus context.
        val focused = windowManager.getFocusedComponent(project)
        show(focused)
    }

    /**
     * There is no return after the superclass call, so the model path below runs in both modes.
     */
    override  fun showImpl(showOptions: PopupShowOptionsBuilder) {
        if(isOriginalWithReflection){
            super.showImpl(showOptions)
        }
        val options = showOptions.build()
        val ownerId = ConverterStorage.getComponentId(options.owner, settings.session)
        val anchor = options.ownerAnchor

        // Without a resolvable owner id or an owner anchor, the popup falls back to absolute
        // screen coordinates from the options.
        if (ownerId == null || anchor == null) {
            trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
        } else {
            val relativePoint = com.jetbrains.rd.ide.model.BePopupRelativePoint(
                UIElementId(ownerId.toString()),
                anchor.toBeComponentAnchor(), options.popupAnchor.toBeComponentAnchor()
            )
            trySetContext(BePopupPositionComponentContext(relativePoint))
        }

        show(options.owner)
    }

    override fun show(owner: Component) {
        showWithOwner(owner)
    }

    /**
     * The order matters. Listeners are notified first, the owner is stored before getBeModel reads
     * the settings, and the model exists before it is registered, fired or given to the handler.
     */
    internal fun showWithOwner(owner: Component?) {
        settings.popupListeners.forEach { it?.beforeShown(LightweightWindowEvent(this)) }

        // Each show gets its own nested lifetime, so the subscriptions and registrations of one
        // show end when its activePopups entry is removed.
        val popupLifetimeDef = popupLifetime.createNested()
        
        settings.owner = owner

        popupModel = settings.getBeModel(popupLifetimeDef, this, popupContentProvider)

        this.content.putClientProperty("", true)

        val modality = ModalityState.current()

        val session = settings.session

        if (!session.isLocal) {
            val uiHost = BackendPopupModelHost.getInstance(session)
            val uiModel = uiHost.uiModel

            // Only a focusable popup on a controller session gets a BackendPopupWindow stored
            // under the model. getPopupWindow can then find it, and a CLOSE result disposes it
            // using the model's dataId, or popupId when the model has none.
            if (settings.focusable && session.isController) {
                val controlFactory = ConverterStorage.getInstance(session)
                val control = BackendPopupWindow(ComponentUtil.getWindow(owner))
                controlFactory.storeComponent(control, popupModel!!, popupLifetimeDef)
                popupModel!!.result.advise(popupLifetimeDef) {
                    if (it != DialogResult.CLOSE) return@advise
                    val dataId = popupModel!!.dataId.valueOrNull ?: popupId
                    val popup = getPopupWindow(dataId, session)

                    if (popup != null) {
                        popup.dispose()
                    }
                }
            }

            logger<BackendBeAbstractPopup>().trace("" + popupId + "" + session.clientId)
            // Ties the model to the modality captured at show time for the lifetime of this show.
            PermittedModalityProtocolEntities.getInstance().setModalityForPumping(popupLifetimeDef, popupModel!!, modality)
            // Publishing the model under popupId is what makes the client display the popup.
            uiModel.activePopups[popupId] = popupModel!!

            // Runs when the entry is removed, either by the client or by dispose. popupModel is
            // cleared before cancel, so cancel's safe call then sets no result on the old model.
            // The nested lifetime is terminated, and the final runnable runs after cancel.
            uiModel.activePopups.adviseRemoveItem(popupLifetimeDef, popupId, modality) {
                logger<BackendBeAbstractPopup>().trace("" + popupId + "" + session.clientId)
                setOk(settings.ok)
                this@BackendBeAbstractPopup.popupModel = null

                BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
                    logger<BackendBeAbstractPopup>().trace("" + session.clientId)
                    popupLifetimeDef.terminate()
                    this.cancel()
                    val runnableVal = popupContentProvider.finalRunnable
                    runnableVal?.run()
                }
            }
        }

        // beforeShow runs only on a controller session.
        if (session.isController) {
            beforeShow()
        }
        
        if (isOriginalWithReflection) {
            reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)
        }
        // loaded is fired before the first resize, which requests the default size.
        popupModel!!.loaded.fire()
        
        popupModel!!.resize.fire(BeControlSizes.defaultSize)

        // Marks the content as showing and gives it the owner as a foster parent, although it sits
        // in no real window on the backend.
        UIUtil.markAsShowing(content, true)
        UIUtil.setFosterParent(content, owner)

        (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane?.putClientProperty("", this)
        
        isShown = true
        isVisible = true
    }

    private fun Dimension.toBeControlSize(): BeControlSize? {
        // Always returns a custom size built from the width and height, never null.
        return BeControlSizeCustom(this.width, this.height)
    }

    override fun canShow(): Boolean {
        if (isOriginalWithReflection) {
            return super.canShow()
        }
        // In backend mode nothing blocks showing, so show may be called again on the same
        // instance.
        return true
    }

    override fun getContent(): JComponent {
        if(!isOriginalWithReflection){
            // The client renders the provider's initial content, so that is what callers get as
            // the popup content.
            return popupContentProvider.initialContent
        }
        return super.getContent()
    }

    override fun showCenteredInCurrentWindow(project: Project) {
        // There is no return here, so the active-window context and show also run in reflection
        // mode.
        if(isOriginalWithReflection){
            super.showCenteredInCurrentWindow(project)
        }

        val context = BePopupPositionActiveWindowContext(project.rdProjectId)

        trySetContext(context)

        show(AbstractPopup.getCurrentWindow(project))
    }

    /**
     * The first context wins, and it is never reset in this class. For example, showUnderneathOf
     * records a component context first, so a later point context from another path is ignored.
     */
    private fun trySetContext(popupContext: BePopupPositionContext){
        when{
            settings.context != null -> {
                // Do nothing, we already have context
            }else -> {
                settings.context = popupContext
            }
        }
    }

    override fun setSize(size: Dimension) {
        if(isOriginalWithReflection){
            super.setSize(size)
        }
        // The size is stored even before a show. The client is told about it only for a Lux
        // provider and only once a model exists, and a missing size falls back to the default.
        settings.size = size

        if(popupContentProvider is BeLuxPopupContentProvider){
            val resize = popupModel?.resize ?: return
            resize.fire(settings.size?.toBeControlSize() ?: BeControlSizes.defaultSize)
        }
    }

    override fun getSize(): Dimension {
        // Falls back from the stored size to the superclass size, and then to the preferred size
        // of the initial content.
        return settings.size ?: super.getSize() ?: popupContentProvider.initialContent.preferredSize
    }

    override fun cancel(e: InputEvent?) {
        // The CANCEL result is set before the superclass cancel, and the dispatcher is notified
        // only when an application instance exists.
        popupModel?.result?.set(DialogResult.CANCEL)
        if (ApplicationManager.getApplication() != null) {
            StackingPopupDispatcher.getInstance().onPopupHidden(this)
        }

        super.cancel(e);
    }

    override fun pack(width: Boolean, height: Boolean) {
        if(isOriginalWithReflection){
            super.pack(width, height)
        }
        // Asks the client to re-measure at the default size, whether or not reflection mode is
        // active.
        popupModel?.resize?.fire(BeControlSizes.defaultSize)
    }

    override fun dispose() {
        // Guards against running twice, because the removal handler and the lifetime termination
        // could lead back here.
        if(isDisposed){
            return
        }

        // CLOSE is set before cancel, so the subscription made in showWithOwner can dispose the
        // stored popup window. cancel then sets CANCEL.
        popupModel?.result?.set(DialogResult.CLOSE)

        cancel(null)
        UIUtil.markAsShowing(content, false)
        isShown = false
        isVisible = false

        val session = settings.session
        if (session.isRemote) {
            if(!isDisposed){
                // Removing the entry fires the removal handler registered in showWithOwner.
                BackendPopupModelHost.getInstance(session).uiModel.activePopups.remove(popupId)
            }
        }
        isDisposed = true
        popupLifetime.terminate()

        super.dispose()
    }

    override fun isDisposed(): Boolean {
        if(isOriginalWithReflection){
            return super.isDisposed()
        }else{
            return isDisposed
        }
    }

    override fun getBestPositionFor(dataContext: DataContext): Point {
        if(!isOriginalWithReflection){
            // The client decides the position, so the backend reports the origin.
            return Point()
        }else{
            return super.getBestPositionFor(dataContext)
        }
    }

    override fun removeListener(listener: JBPopupListener) {
        super.removeListener(listener)
        settings.popupListeners.remove(listener)
    }

    override fun isFocused(): Boolean {
        // The popup has no Swing focus on the backend, so outside reflection mode it never reports
        // being focused.
        if(!isOriginalWithReflection){ return false }
        return super.isFocused()
    }

    override fun moveToFitScreen() {
        // Outside reflection mode this does nothing, because screen fitting is left to the client.
        if(isOriginalWithReflection){
            super.moveToFitScreen()
        }
    }

    override fun isNativePopup(): Boolean {
        if(!isOriginalWithReflection){ return false }
        return super.isNativePopup()
    }

    /**
     * Does nothing here. Subclasses may override it.
     */
    open fun setShowHints(show: Boolean) {}

}
