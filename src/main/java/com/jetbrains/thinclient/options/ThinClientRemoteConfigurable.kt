/*
 * Shows a settings page whose UI is supplied over a remote settings session, not built locally.
 * createComponent returns a loading panel and registers a ConfigurableModel in the session. Each
 * time that panel is shown, requestContent and requestTopComponent publish component models; the
 * controls delivered for them are put into the loading panel and the top panel. When a panel is
 * hidden, its control is released unless the direct transfer cache still holds it. isModified,
 * apply and reset forward to signals on the model, and every subscription is bound to one lifetime
 * that disposeUIResources ends.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.put
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rdclient.protocol.IPermittedModalities
import java.awt.BorderLayout
import java.awt.Component
import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Contract

/**
 * configurableInfo supplies the id, names, weight, parent, project, children and class name
 * reported by the overrides below. The two id fields below can replace the id and parent id.
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo,
) : HierarchicalConfigurable,
    Weighted,
    Configurable.TopComponentProvider,
    Configurable.VariableProjectAppLevel,
    ConfigurableProjectProvider,
    ConfigurableMarkerProvider,
    Configurable.NoScroll,
    Configurable.NoMargin,
    Configurable.ClassCastChecker,
    SearchableConfigurable,
    RemoteConfigurableMarker
{
  // Nested in the settings manager's Disposable, so it ends either on disposeUIResources or when
  // that manager is disposed. Every subscription, the loading panel's disposable and the session
  // model entry are tied to it.
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition =
    (ThinClientRemoteSettingsManager.getInstance(session) as Disposable).defineNestedLifetime()

  // Returns the lifetime of the single definition above, so every caller shares one termination
  // point.
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  // region: id overrides
  private var overriddenId: String? = null
  // Both overrides start as null, and null means the value from configurableInfo is used; a
  // non-null value wins in getId and getParentId.
  private var overriddenParentId: String? = null

  // Changes only what getId reports. The ConfigurableModel is still created and registered under
  // configurableInfo.id.
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }
  // end-region

  override fun getId(): String = overriddenId ?: configurableInfo.id
  // Null until createComponent runs. requestContent and requestTopComponent throw
  // IllegalStateException without it, while isModified, apply and reset treat null as having
  // nothing to do.
  private var myConfigurableModel: ConfigurableModel? = null

  // region: content component + descendant objects
  private var myLoadingPanel: JBLoadingPanel? = null

  // The control currently shown inside the loading panel. It is null while the spinner is showing,
  // and disposeContentComponentIfPossible uses null as "nothing to release".
  internal var myLoadingPanelContent: JComponent? = null
  // True between ancestorAdded and ancestorRemoved of the loading panel. While it is true,
  // disposeContentComponentIfPossible keeps the content.
  internal var isLoadingPanelVisible: Boolean = false
  // end-region

  // region: TopComponentProvider component + descendant objects
  internal var myTopComponent: JComponent? = null

  // Created on first access, and only when this configurable provides a top component; otherwise
  // the value is null and getCenterComponent throws.
  private val myTopComponentPanel: Lazy<JPanel?> = lazy { if (isAvailable()) JPanel(BorderLayout()) else null }

  /** @see isLoadingPanelVisible */
  private var isTopComponentPanelVisible: Boolean = false

  // Set by getCenterComponent. Linking needs both this and the remote controller model below, in
  // either arrival order.
  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null

  // Makes the advises in tryToLinkRemoteTopComponentController run once per link. Lifetime
  // termination and top component disposal clear it, so a later controller model can be linked
  // again.
  private var isRemoteTopComponentControllerLinked: Boolean = false
  // end-region

  internal val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session).getDirectTransferComponentsCache(project)

  // Runs when the Swing lifetime terminates, whether through disposeUIResources or through the
  // manager's disposal.
  init {
    // Make sure to clear transfer components cache, if this configurable is "disposed".
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(1323460837, 1323464122, -1323444098) + id)

      // Drops both delivered controls from the shared cache so it holds no components of a
      // terminated configurable.
      myLoadingPanelContent?.let { directTransferComponentsCache.remove(it) }
      myTopComponent?.let { directTransferComponentsCache.remove(it) }

      isRemoteTopComponentControllerLinked = false
    }
  }

  // Must run before requestContent or requestTopComponent, because it creates the model those
  // methods require. It also creates a fresh loading panel each time.
  override fun createComponent(): JComponent? {
    // Lets the protocol be pumped under the current modality, so the model updates subscribed
    // below can be processed while a modal dialog is open.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so the panel is disposed when that
    // lifetime terminates.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(1209163157, -1209144315, -1209144060)

    myLoadingPanel = loadingPanel
    // The spinner stays until setLoadedContent stops it; removeLoadedContent starts it again.
    loadingPanel.startLoading()

    // Content is requested once the panel is shown and released once it is hidden.
    loadingPanel.addAncestorListener(
      object : AncestorListenerAdapter() {
        // Each show asks for content. Both request methods return early while a model is already
        // set, so repeated show events do not request twice.
        override fun ancestorAdded(event: AncestorEvent) {
          isLoadingPanelVisible = true
          requestContent()
          if (isAvailable()) {
            requestTopComponent()
          }
        }

        // Hiding clears visibility first, because both dispose methods refuse to release anything
        // while it is true.
        override fun ancestorRemoved(event: AncestorEvent) {
          isLoadingPanelVisible = false
          disposeContentComponentIfPossible()
          disposeTopComponentIfPossible()
        }
      }
    )

    // The top panel has its own visibility flag because it sits outside the loading panel and can
    // be shown or hidden separately.
    if (isAvailable()) {
      myTopComponentPanel.value
        ?.addAncestorListener(
          object : AncestorListenerAdapter() {
          override fun ancestorAdded(event: AncestorEvent) {
            isTopComponentPanelVisible = true
          }

          override fun ancestorRemoved(event: AncestorEvent) {
            isTopComponentPanelVisible = false
          }
        }
        )
    }

    // A change of the remote modified state publishes an ExternalUpdateRequest for this
    // configurable, so the settings editor can query isModified again.
    val configurableModel = ConfigurableModel(id = configurableInfo.id).also { model ->
      model.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus.apply {
          syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this@ThinClientRemoteConfigurable)
        }
      }
    }
    myConfigurableModel = configurableModel

    // The model entry is bound to the Swing lifetime, so it is registered only as long as that
    // lifetime lasts.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, configurableModel)

    return loadingPanel
  }

  // Returns at once if a content component is already published. A new one is published only after
  // disposeContentComponentIfPossible has set it back to null.
  internal fun requestContent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.contentComponent.value != null) return

    val contentComponent = ConfigurableComponent()
    // The handler is attached before the component is set into the model, so the first delivered
    // value is not missed. Only a BeControl content or an empty content is accepted; any other
    // type throws with its class in the message.
    contentComponent.content.adviseOnce(mySwingComponentLifetime) { model ->
      val beControl = when (model) {
        is BeControlConfigurableComponentContent -> model.beControl.getView(mySwingComponentLifetime)
        is EmptyConfigurableComponentContent -> createDefaultContent()
        else -> throw IllegalStateException(decryptString(1515774563, -1515777338, -1515760923) + model::class.java)
      }

      LOG.trace(decryptString(1515774562, -1515769731, -1515760923) + id)
      // Puts the control first in the direct transfer cache and registers
      // disposeContentComponentIfPossible with it. While the control is in the cache, that method
      // leaves it in place.
      directTransferComponentsCache.putAsFirst(beControl, ::disposeContentComponentIfPossible)

      // Throws only if the handler fires without createComponent having created a panel.
      val loadingPanel = myLoadingPanel ?: throw IllegalStateException()
      setLoadedContent(loadingPanel, beControl)
    }

    configurableModel.contentComponent.set(contentComponent)
  }

  // Works like requestContent, but the control and the controller model arrive as two separate
  // one-shot values.
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    if (configurableModel.topComponentModel.value != null) return

    val topComponentModel = TopComponentModel()

    topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) { beControl ->
      val remoteTopComponent = beControl.getView(mySwingComponentLifetime)
      // Stored so that disposeTopComponentIfPossible and the termination cleanup can find and
      // remove it.
      myTopComponent = remoteTopComponent

      LOG.trace(decryptString(-1356246586, 1356252262, 1356259655) + id)
      directTransferComponentsCache.putAsFirst(remoteTopComponent, ::disposeTopComponentIfPossible)

      // The top panel is null when isAvailable is false, and then a delivered top component throws
      // here.
      val topComponentPanel = myTopComponentPanel.value
                                ?: throw IllegalStateException(decryptString(-1356246587, -1356239493, 1356259655))
      topComponentPanel.add(remoteTopComponent, decryptString(-1356246566, -1356255881, 1356259655))
      // The panel is already on screen, so it is revalidated to lay out the newly added child.
      topComponentPanel.revalidate()
    }

    // The controller model is kept even if getCenterComponent has not run yet; linking happens
    // when both sides are present.
    topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) { model ->
      remoteTopComponentControllerModel = model
      tryToLinkRemoteTopComponentController()
    }

    configurableModel.topComponentModel.set(topComponentModel)
  }

  // Stops the spinner before adding, records the control for later release, and revalidates it so
  // the layout picks it up.
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()
    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(-745544982, -745569440, 745558648))
    component.revalidate()
  }

  // Restarts the spinner, so the next show displays loading again until requestContent delivers
  // new content.
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let { content -> myLoadingPanel?.contentPanel?.remove(content) }
    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  // With no children it returns a centered message label in a plain wrapper. Otherwise it returns
  // a scroll pane holding a header and one link per child.
  private fun createDefaultContent() : JComponent {
    val wrapper = BorderLayoutPanel()
    // Empty border with top 11, left and bottom 16, and right 16.
    wrapper.border = JBUI.Borders.empty(11, 16, 16, 16)

    val children = configurableInfo.children
    // A null list and an empty list are handled the same way.
    if (children == null || children.isEmpty()) {
      val emptyContent = JLabel(IdeBundle.message(decryptString(-999656978, -999670897, 999670141)), SwingConstants.CENTER)
      wrapper.add(decryptString(-999656992, -999682739, 999670141), emptyContent)
      // JBUI.size scales the 800 by 600 preferred size for the current UI scale.
      wrapper.preferredSize = JBUI.size(800, 600)
      return wrapper
    }

    // The description is preferred, and the display name is used only when it is null.
    wrapper.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))
    // The links are stacked vertically, under a 10 pixel gap below the header.
    val links = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(Box.createVerticalStrut(10))
    }
    wrapper.add(links, decryptString(-999656992, -999682739, 999670141))

    for (child in children) {
      // Entries that are not ConfigurableChild get no link.
      if (child !is ConfigurableChild) continue
      val link = ActionLink(child.displayName) {
        // An id with no matching configurable logs a warning and the click does nothing.
        val showLinkTarget =
          ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session).getConfigurableFromId(project, child.id)
          ?: return@ActionLink LOG.warn(decryptString(-754709884, -754684985, 754694664) + child.id + decryptString(-754709883, -754704370, 754694664))
        // Without an enclosing SettingsEditor, for example once the wrapper is detached, the click
        // does nothing.
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, wrapper) ?: return@ActionLink
        editor.select(showLinkTarget)
      }
      link.border = JBUI.Borders.empty(1, 17, 3, 1)
      links.add(link)
    }
    // Horizontal scrolling is turned off, so long content grows vertically only.
    val scrollPane = ScrollPaneFactory.createScrollPane(wrapper, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    return scrollPane
  }

  // region: UnnamedConfigurable

  override fun isModified(): Boolean {
    // Firing asks for a fresh check, but the value read on the next line is the last one received.
    // When an update arrives, the advise in createComponent requests an editor update, which calls
    // this method again.
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    // Does nothing before createComponent, because the model is still null.
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Does nothing without a model.
    val configurableModel = myConfigurableModel ?: return
    // Only reset once the remote content has been delivered.
    if (configurableModel.contentComponent.value?.content?.valueOrNull == null) return
    // Reached only after the remote content has been delivered, as the check above requires.
    configurableModel.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Terminating the lifetime runs the init cleanup, removes the session model entry, disposes
    // the loading panel's disposable and ends every advise bound to it. This cannot be undone,
    // because the definition is a final field.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @Contract(pure = true)
  @NlsContexts.ConfigurableName
  override fun getDisplayName(): String = configurableInfo.displayName

  // endregion

  // region: [Weighted]

  override fun getWeight(): Int = configurableInfo.weight

  // endregion

  // region: [ProjectLevel]

  override fun isProjectLevel(): Boolean = configurableInfo.projectId != null

  // Null for application-level entries, where projectId is null.
  override fun getProject(): Project? = configurableInfo.projectId?.toProject()

  // endregion

  // region: [ConfigurableMarkerProvider]

  override var markerText: String? = null

  // endregion

  // region: [ClassCastChecker]

  override fun <T : Any?> tryToCast(type: Class<T>): Boolean = configurableInfo.className == type.name

  // endregion

  // region: [com.intellij.openapi.options.ex.HierarchicalConfigurable]

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  // endregion

  // region: children

  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    configurable?.let { ThinClientCompositeConfigurableWrapper(this, it) } ?: this

  // endregion

  // region: [TopComponentProvider]

  override fun isAvailable(): Boolean = configurableInfo.isTopComponentProvider

  // May be called before or after the remote controller model arrives, because
  // tryToLinkRemoteTopComponentController waits for both. Throws when this configurable provides
  // no top component.
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller

    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value
           ?: throw IllegalStateException()
  }

  /**
   * Should be called in a safe way each time there is concrete modification made to one of the following variables:
   * * [localTopComponentController]
   * * [remoteTopComponentControllerModel]
   */
  private fun tryToLinkRemoteTopComponentController() {
    // Returns until both the local controller and the remote model are known.
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return

    // The flag is set before advising, so a second call, including one made while these advises
    // run, does not subscribe twice.
    if (isRemoteTopComponentControllerLinked) return
    isRemoteTopComponentControllerLinked = true

    // A null control gives a null view, which is passed on to clear the controller's left
    // component.
    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl ->
      val view = beControl?.getView(mySwingComponentLifetime)
      localTopComponentController.setLeftComponent(view)
    }

    // The progress and project flags are forwarded unchanged to the local controller each time
    // they change.
    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) { show ->
      localTopComponentController.showProgress(show)
    }

    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) { show ->
      localTopComponentController.showProject(show)
    }
  }

  // endregion

  internal fun disposeContentComponentIfPossible() {
    // Keeps the content if nothing is loaded, if it is still in the direct transfer cache, or if
    // the loading panel is shown.
    val content = myLoadingPanelContent ?: return
    if (content in directTransferComponentsCache) return
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(2106788274, -2106811403, -2106803926) + id)
    myLoadingPanel?.let(::removeLoadedContent)
    myLoadingPanelContent = null
    // Clearing the model's component makes the next requestContent publish a new one; while it is
    // non-null, that method returns early.
    myConfigurableModel?.contentComponent?.set(null)
  }

  internal fun disposeTopComponentIfPossible() {
    // Uses the same three conditions as the content disposal, applied to the top component and its
    // own visibility flag.
    val topComponent = myTopComponent ?: return
    if (topComponent in directTransferComponentsCache) return
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(230788484, 230792344, -230802147) + id)
    myTopComponent?.let { component -> myTopComponentPanel.value?.remove(component) }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)

    // The local controller is kept. Only the link flag is cleared, so the next delivered
    // controller model links again.
    isRemoteTopComponentControllerLinked = false
  }

  // Holds the string table and the lookup used for the log texts, layout constraints and message
  // keys above.
  companion object {
    // Packed string table; every entry is decoded on first use by decryptString.
    private val encryptedStrings: Array<String?> = arrayOfNulls<String>(27).also { table ->
      val next = unpackStrings("", 15, 40, table, 0)
      // The second call starts at the index returned by the first, so the two calls fill
      // consecutive slots of the 27-entry table.
      unpackStrings("", 8, 48, table, next)
    }
    /**
     * One cached result per slot, filled by decryptString on first lookup.
     */
    private val decryptedStrings = arrayOfNulls<String>(27)

    private val LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)

    /**
     * Splits [packed] into length-prefixed segments, unmasks each one and stores it into [table] from [start] on.
     * Returns the next free index of [table].
     */
    private fun unpackStrings(packed: String, firstLength: Int, mask: Int, table: Array<String?>, start: Int): Int {
      // Each segment is read with the current length, transformed in place and stored interned at
      // the next index. The character after a segment gives the length of the next segment, and
      // the loop ends once the position reaches the end of packed.
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // The value XORed with the mask repeats every 7 characters. For example, with mask 40
          // the first character is XORed with 40 xor 98, which is 74.
          val shift = when (i % 7) {
            0 -> 98
            1 -> 86
            2 -> 25
            3 -> 46
            4 -> 108
            5 -> 65
            else -> 79
          }
          chars[i] = (chars[i].code xor (mask xor shift)).toChar()
          i++
        } while (i < chars.size)
        table[index++] = String(chars).intern()
        position += length
        if (position >= packed.length) return index
        length = packed[position].code
        position++
      }
    }

    private fun decryptString(selector: Int, keySeed: Int, callSeed: Int): String {
      // Only the low 16 bits of selector xor callSeed xor the constant pick the slot, and that
      // slot is also the cache index.
      val slot = (selector xor callSeed xor 0xffffb094.toInt()) and 0xffff
      // A slot decoded once is returned from the cache without further work.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The first character's low byte selects an offset through permute. The offset is subtracted
      // from two keys built from the low and second bytes of keySeed xor callSeed.
      val offset = permute(chars[0].code and 0xff)
      val mixed = keySeed xor callSeed
      var evenKey = (mixed and 0xff) - offset
      // Wraps the key into 0..255; for example, a low byte of 10 with offset 30 gives minus 20,
      // and then 236.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Characters at even and odd indexes use separate keys. After each character, its key is
      // rotated right by 3 within 8 bits and XORed with the character just produced, so every
      // output depends on the ones before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same slot return this instance.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }

    /**
     * Callers pass a value masked with 0xff, so the argument is always in 0..255; every value up
     * to 254 has its own case, and 255 falls to the else branch.
     */
    private fun permute(value: Int): Int = when (value) {
      0 -> 253; 1 -> 78; 2 -> 109; 3 -> 42; 4 -> 162; 5 -> 46; 6 -> 147; 7 -> 94
      8 -> 99; 9 -> 246; 10 -> 202; 11 -> 160; 12 -> 225; 13 -> 216; 14 -> 61; 15 -> 23
      16 -> 192; 17 -> 89; 18 -> 156; 19 -> 104; 20 -> 203; 21 -> 132; 22 -> 142; 23 -> 15
      24 -> 91; 25 -> 28; 26 -> 151; 27 -> 152; 28 -> 222; 29 -> 241; 30 -> 44; 31 -> 80
      32 -> 187; 33 -> 4; 34 -> 1; 35 -> 9; 36 -> 154; 37 -> 49; 38 -> 127; 39 -> 7
      40 -> 248; 41 -> 207; 42 -> 36; 43 -> 34; 44 -> 186; 45 -> 126; 46 -> 24; 47 -> 153
      48 -> 3; 49 -> 185; 50 -> 82; 51 -> 70; 52 -> 145; 53 -> 86; 54 -> 148; 55 -> 22
      56 -> 2; 57 -> 130; 58 -> 27; 59 -> 47; 60 -> 201; 61 -> 17; 62 -> 133; 63 -> 59
      64 -> 8; 65 -> 215; 66 -> 120; 67 -> 54; 68 -> 236; 69 -> 235; 70 -> 106; 71 -> 234
      72 -> 21; 73 -> 226; 74 -> 69; 75 -> 144; 76 -> 30; 77 -> 155; 78 -> 164; 79 -> 26
      80 -> 124; 81 -> 188; 82 -> 66; 83 -> 254; 84 -> 40; 85 -> 184; 86 -> 55; 87 -> 76
      88 -> 143; 89 -> 191; 90 -> 56; 91 -> 173; 92 -> 139; 93 -> 95; 94 -> 19; 95 -> 223
      96 -> 176; 97 -> 97; 98 -> 31; 99 -> 177; 100 -> 29; 101 -> 100; 102 -> 245; 103 -> 195
      104 -> 134; 105 -> 252; 106 -> 64; 107 -> 237; 108 -> 212; 109 -> 166; 110 -> 219; 111 -> 136
      112 -> 193; 113 -> 158; 114 -> 135; 115 -> 83; 116 -> 102; 117 -> 150; 118 -> 85; 119 -> 228
      120 -> 12; 121 -> 250; 122 -> 121; 123 -> 13; 124 -> 165; 125 -> 231; 126 -> 33; 127 -> 108
      128 -> 73; 129 -> 60; 130 -> 220; 131 -> 159; 132 -> 123; 133 -> 58; 134 -> 84; 135 -> 79
      136 -> 181; 137 -> 172; 138 -> 105; 139 -> 189; 140 -> 98; 141 -> 244; 142 -> 45; 143 -> 175
      144 -> 214; 145 -> 200; 146 -> 71; 147 -> 111; 148 -> 110; 149 -> 81; 150 -> 131; 151 -> 65
      152 -> 118; 153 -> 67; 154 -> 174; 155 -> 51; 156 -> 247; 157 -> 209; 158 -> 183; 159 -> 157
      160 -> 233; 161 -> 96; 162 -> 10; 163 -> 113; 164 -> 196; 165 -> 128; 166 -> 43; 167 -> 211
      168 -> 5; 169 -> 68; 170 -> 168; 171 -> 107; 172 -> 251; 173 -> 232; 174 -> 221; 175 -> 137
      176 -> 208; 177 -> 50; 178 -> 119; 179 -> 116; 180 -> 48; 181 -> 229; 182 -> 205; 183 -> 129
      184 -> 62; 185 -> 38; 186 -> 138; 187 -> 141; 188 -> 171; 189 -> 239; 190 -> 206; 191 -> 41
      192 -> 243; 193 -> 178; 194 -> 90; 195 -> 93; 196 -> 14; 197 -> 167; 198 -> 242; 199 -> 122
      200 -> 103; 201 -> 11; 202 -> 180; 203 -> 6; 204 -> 37; 205 -> 72; 206 -> 210; 207 -> 101
      208 -> 92; 209 -> 179; 210 -> 117; 211 -> 198; 212 -> 240; 213 -> 57; 214 -> 114; 215 -> 63
      216 -> 25; 217 -> 161; 218 -> 88; 219 -> 35; 220 -> 255; 221 -> 149; 222 -> 52; 223 -> 39
      224 -> 204; 225 -> 0; 226 -> 77; 227 -> 140; 228 -> 125; 229 -> 218; 230 -> 163; 231 -> 115
      232 -> 74; 233 -> 32; 234 -> 190; 235 -> 230; 236 -> 182; 237 -> 238; 238 -> 217; 239 -> 87
      240 -> 170; 241 -> 53; 242 -> 169; 243 -> 224; 244 -> 227; 245 -> 197; 246 -> 112; 247 -> 199
      248 -> 249; 249 -> 194; 250 -> 18; 251 -> 16; 252 -> 213; 253 -> 20; 254 -> 146
      else -> 75
    }
  }
}
