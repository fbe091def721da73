/*
 * Shows a settings page whose UI is built on a remote host inside the local settings editor.
 * createComponent returns a loading panel and registers a ConfigurableModel in the settings
 * session under the configurable's id. Once the panel is attached, it asks the host for the
 * content and, for top component providers, the top component; views that arrive are inserted and
 * cached. isModified, apply and reset are forwarded to the host as signals on the model.
 * Subscriptions and views are bound to one nested lifetime that disposeUIResources terminates,
 * while the dispose...IfPossible methods drop hidden views so that the next display requests them
 * again.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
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
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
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
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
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
 * configurableInfo supplies the id, display name, parent id, weight, project, children and class
 * name; overrideId and overrideParentId take precedence over its id and parent id.
 */
@Suppress("UnstableApiUsage")
class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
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
  RemoteConfigurableMarker {

  /**
   * Holds the string table and logger shared by every instance; its init runs once when the class
   * is loaded.
   */
  companion object {
    private val STRING_MASKS = intArrayOf(7, 30, 51, 103, 38, 4, 105)
    private val STRING_KEY_TABLE = intArrayOf(
      98, 214, 134, 224, 88, 75, 112, 145, 172, 84, 143, 111, 182, 87, 17, 238,
      173, 168, 20, 242, 101, 158, 66, 148, 19, 171, 221, 31, 125, 16, 65, 151,
      74, 2, 123, 150, 15, 121, 109, 54, 122, 29, 147, 156, 77, 195, 252, 76,
      202, 97, 4, 208, 137, 161, 129, 36, 99, 237, 56, 95, 41, 6, 127, 180,
      51, 114, 231, 33, 250, 194, 79, 162, 146, 209, 205, 175, 170, 45, 35, 245,
      236, 249, 37, 197, 5, 108, 9, 228, 167, 18, 244, 144, 210, 246, 234, 62,
      160, 38, 71, 199, 133, 222, 163, 73, 183, 185, 43, 177, 28, 128, 48, 12,
      174, 124, 219, 115, 153, 50, 102, 32, 206, 131, 198, 188, 203, 11, 142, 248,
      247, 130, 229, 141, 243, 49, 10, 154, 164, 86, 94, 226, 187, 204, 132, 107,
      13, 23, 39, 159, 61, 72, 60, 215, 34, 230, 241, 138, 176, 116, 96, 40,
      46, 196, 211, 254, 193, 57, 58, 8, 157, 119, 135, 106, 140, 26, 67, 239,
      1, 179, 90, 68, 126, 113, 7, 169, 91, 85, 100, 152, 22, 149, 3, 120,
      25, 83, 232, 166, 44, 220, 184, 251, 189, 218, 81, 255, 110, 63, 80, 233,
      181, 217, 240, 165, 216, 82, 105, 78, 201, 0, 139, 186, 213, 89, 178, 212,
      52, 253, 235, 227, 225, 104, 14, 92, 117, 69, 21, 192, 118, 47, 24, 200,
      136, 53, 207, 30, 155, 27, 103, 64, 191, 93, 55, 70, 42, 59, 190, 223
    )
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>
    private val LOG: Logger

    /**
     * Each chunk's characters are XORed with xorKey combined with STRING_MASKS[i % 7], and the
     * character right after a chunk gives the length of the next chunk.
     */
    init {
      // Unpacks the encoded string table: two parts, each split into length-prefixed chunks
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 15
      var position = -1
      var xorKey = 69
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          chars[i] = (chars[i].code xor (xorKey xor STRING_MASKS[i % 7])).toChar()
          i++
        } while (i < chars.size)
        // count advances once per chunk, so the chunks in both parts together must fit in the 27
        // slots of strings.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // When the first part runs out, the loop moves to the second part with its own first chunk
        // length and key, and lastPart ends the loop after that part.
        if (lastPart) break
        data = ""
        dataLength = data.length
        chunkLength = 8
        position = -1
        xorKey = 79
        lastPart = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
      LOG = Logger.getInstance(ThinClientRemoteConfigurable::class.java)
    }

    /**
     * Decodes an entry of the string table, caching the result.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      // Only the low 16 bits survive the mask, and the result must fall within 0..26 or the array
      // access throws.
      val index = (id xor seed xor 0xffffad3a.toInt()) and 0xffff
      // Each index is decoded at most once, and later calls return the cached interned string.
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects the shift from STRING_KEY_TABLE.
        val shift = STRING_KEY_TABLE[chars[0].code and 0xff]
        val mixed = key xor seed
        // The low byte and the second byte of key xor seed are each reduced by shift and wrapped
        // into 0..255; for example, a low byte of 10 with a shift of 30 gives -20, which becomes
        // 236.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even positions use evenKey and odd positions use oddKey. After each character, its key
        // is rotated right by 3 within 8 bits and XORed with the decoded character, so every
        // output depends on the earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  // Lifetime of the Swing components created by this configurable.
  private val mySwingComponentLifetimeDefinition =
    ThinClientRemoteSettingsManager.getInstance(session)
      .defineNestedLifetime()
  /**
   * Terminated by disposeUIResources, which ends every subscription, nested disposable and session
   * registration bound to it.
   */
  private val mySwingComponentLifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Created in createComponent. Before that, requestContent and requestTopComponent throw, and
   * isModified returns false.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  private var myLoadingPanelContent: JComponent? = null
  /**
   * Kept up to date by the loading panel's ancestor listener; disposeContentComponentIfPossible
   * leaves the content in place while this is true.
   */
  private var isLoadingPanelVisible: Boolean = false

  private var myTopComponent: JComponent? = null
  /**
   * Stays null when the configurable is not a top component provider, and getCenterComponent then
   * throws.
   */
  private val myTopComponentPanel: Lazy<JPanel?> =
    lazy { if (isAvailable) JPanel(BorderLayout()) else null }
  private var isTopComponentPanelVisible: Boolean = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Prevents the remote controller model from being subscribed twice. It is cleared on lifetime
   * termination and when the top component is disposed.
   */
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Obtained at construction for the project resolved from configurableInfo.projectId.
   */
  internal val directTransferComponentsCache =
    ThinClientRemoteSettingsManager.getInstance(session)
      .getDirectTransferComponentsCache(project)

  init {
    // Removes both current views from the cache and allows a later link, so nothing from this
    // configurable stays cached after disposal.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(857211886, 857215727, 58204539563739L.toInt()) + id)
      myLoadingPanelContent?.let {
        directTransferComponentsCache.remove(it)
      }
      myTopComponent?.let {
        directTransferComponentsCache.remove(it)
      }
      isRemoteTopComponentControllerLinked = false
    }
  }

  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  /**
   * The ConfigurableModel and its session registration still use configurableInfo.id, so an
   * override changes only the id seen locally.
   */
  override fun getId(): String = overriddenId ?: configurableInfo.id

  override fun createComponent(): JComponent? {
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the Swing lifetime, so terminating that lifetime
    // disposes the panel.
    this.myLoadingPanel = JBLoadingPanel(
      BorderLayout(),
      mySwingComponentLifetime.createNestedDisposable()
    ).apply {
      name = decryptString(-714927668, -714930250, 102564533943539L.toInt())
      startLoading()
      addAncestorListener(object : AncestorListenerAdapter() {
        // Content is requested only once the panel is attached. Repeated attaches do nothing while
        // a request is pending or its content is in place, because requestContent checks the model
        // first.
        override fun ancestorAdded(event: AncestorEvent) {
          isLoadingPanelVisible = true
          requestContent()
          if (isAvailable) requestTopComponent()
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isLoadingPanelVisible = false
        }
      })
    }

    if (isAvailable) {
      myTopComponentPanel.value?.addAncestorListener(object : AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent) {
          isTopComponentPanelVisible = true
        }

        override fun ancestorRemoved(event: AncestorEvent) {
          isTopComponentPanelVisible = false
        }
      })
    }

    // Every change of the host's modified flag publishes an update request, so the settings editor
    // asks isModified again.
    ConfigurableModel(configurableInfo.id).also { model ->
      model.isModified.advise(mySwingComponentLifetime) {
        ApplicationManager.getApplication().messageBus
          .syncPublisher(ExternalUpdateRequest.TOPIC)
          .requestUpdate(this)
      }
      myConfigurableModel = model
      // The registration is bound to the Swing lifetime, so it disappears when disposeUIResources
      // terminates it.
      settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)
    }

    return myLoadingPanel
  }

  /**
   * Requests the configurable content from the host unless it was already requested.
   */
  internal fun requestContent() {
    // createComponent must have run first.
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // A non-null value means content was already requested or is loaded.
    // disposeContentComponentIfPossible resets it to null so that the content can be requested
    // again.
    if (configurableModel.contentComponent.value != null) return

    ConfigurableComponent().also { component ->
      // The content arrives only once for this component.
      component.content.adviseOnce(
        mySwingComponentLifetime
      ) { contentModel ->
        val view = when (contentModel) {
          is BeControlConfigurableComponentContent -> {
            // The host control is turned into a Swing view that lives as long as the Swing
            // lifetime.
            contentModel.beControl
              .getView(mySwingComponentLifetime)
          }

          is EmptyConfigurableComponentContent -> createDefaultContent()
          else -> {
            // Only the two content kinds above are supported; any other kind fails with its class
            // in the message.
            throw IllegalStateException(
              decryptString(-2120813289, -2120821930, 132763854919743L.toInt()) + contentModel::class.java
            )
          }
        }
        LOG.trace(decryptString(-2120813290, -2120818056, 132763854919743L.toInt()) + id)
        // Puts the view at the front of the cache, together with a callback that forgets
        // myLoadingPanelContent.
        directTransferComponentsCache.putAsFirst(view) {
          myLoadingPanelContent = null
        }
        (myLoadingPanel ?: throw IllegalStateException()).setLoadedContent(view)
      }
      // The subscription above is registered before the component is set, so content that arrives
      // in reply is not missed.
      configurableModel.contentComponent.set(component)
    }
  }

  /**
   * Requests the top component from the host unless it was already requested.
   */
  internal fun requestTopComponent() {
    val configurableModel = myConfigurableModel ?: throw IllegalStateException()
    // The same rule as in requestContent applies; disposeTopComponentIfPossible resets this value
    // to null.
    if (configurableModel.topComponentModel.value != null) return

    TopComponentModel().also { model ->
      // The top component arrives only once for this model.
      model.topComponent.adviseOnce(mySwingComponentLifetime) {
        val view = it.getView(mySwingComponentLifetime)
        myTopComponent = view
        LOG.trace(decryptString(-1498285863, 1498288266, 97905277818358L.toInt()) + id)
        directTransferComponentsCache.putAsFirst(view) {
          myTopComponent = null
        }

        myTopComponentPanel.value.apply {
          // Non-null because requestTopComponent is only called when isAvailable is true, which is
          // also when the lazy panel is created.
          checkNotNull(this) { decryptString(-1498285862, 1498305855, 97905277818358L.toInt()) }
          add(view, decryptString(-1498285883, 1498305484, 97905277818358L.toInt()))
          revalidate()
        }
      }

      // Links the local controller once the remote controller model arrives.
      model.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
        remoteTopComponentControllerModel = it
        // Linking happens here or in getCenterComponent, whichever of the two values arrives
        // second.
        tryToLinkRemoteTopComponentController()
      }

      // Subscriptions come first for the same reason as in requestContent.
      configurableModel.topComponentModel.set(model)
    }
  }

  /**
   * Stops the spinner, records the view as the current content so that it can later be removed or
   * uncached, and adds it to the panel.
   */
  private fun JBLoadingPanel.setLoadedContent(component: JComponent) {
    stopLoading()
    myLoadingPanelContent = component
    add(component, decryptString(766515869, -766541038, 77222745454497L.toInt()))
    component.revalidate()
  }

  /**
   * Returns the panel to its loading state, so a later display shows the spinner until new content
   * arrives.
   */
  private fun JBLoadingPanel.removeLoadedContent() {
    myLoadingPanelContent?.let { componentFromIt ->
      myLoadingPanel?.contentPanel?.remove(componentFromIt)
    }
    myLoadingPanelContent = null
    startLoading()
  }

  /**
   * Used when the host sends empty content. With no children it shows a centered message at
   * 800x600; otherwise it shows a title and one link per child that selects that child's
   * configurable in the enclosing SettingsEditor.
   */
  private fun createDefaultContent(): JComponent {
    val component = BorderLayoutPanel().apply {
      border = JBUI.Borders.empty(11, 16, 16, 16)
    }
    val children = configurableInfo.children

    if (children.isNullOrEmpty()) {
      component.add(
        decryptString(-18671833, 18660398, 65953536457236L.toInt()),
        JLabel(IdeBundle.message(decryptString(-18671831, 18655746, 65953536457236L.toInt())), SwingConstants.CENTER)
      )
      component.preferredSize = JBUI.size(800, 600)
      return component
    }

    // The description is preferred over the display name.
    val titleText = configurableInfo.description ?: configurableInfo.displayName
    component.addToTop(JLabel(titleText))
    val linksPanel = JPanel().apply {
      layout = BoxLayout(this, BoxLayout.Y_AXIS)
      add(Box.createVerticalStrut(10))
    }
    component.add(linksPanel, decryptString(-18671833, 18660398, 65953536457236L.toInt()))

    children.forEach { item ->
      val child = item as? ConfigurableChild ?: return@forEach
      linksPanel.add(
        ActionLink(child.displayName) {
          val configurable = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
            .getConfigurableFromId(
              project,
              child.id
            )
          // A child with no matching configurable only logs a warning, and the click does nothing.
          if (configurable == null) {
            LOG.warn(
              decryptString(610748334, 610733495, 125322239994508L.toInt()) + child.id +
              decryptString(610748335, -610740959, 125322239994508L.toInt())
            )
            return@ActionLink
          }
          // The settings editor is found by walking up from the default content panel; if there is
          // none, the click does nothing.
          val settingsEditor = ComponentUtil.getParentOfType(SettingsEditor::class.java, component)
          settingsEditor?.select(configurable)
        }.apply {
          border = JBUI.Borders.empty(1, 17, 3, 1)
        }
      )
    }

    ScrollPaneFactory.createScrollPane(component, true).apply {
      horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
    }

    return component
  }

  /**
   * Asks the host to recheck, then returns the value currently held, which may still be the
   * previous answer until the host updates it; before createComponent it returns false.
   */
  override fun isModified(): Boolean {
    myConfigurableModel?.checkIsModified?.fire()
    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    myConfigurableModel?.apply?.fire(Unit)
  }

  override fun reset() {
    // Reset is sent only after content has arrived, because before that there is nothing on the
    // host to reset.
    myConfigurableModel?.takeIf { it.contentComponent?.value?.content?.valueOrNull != null }?.reset?.fire(Unit)
  }

  override fun disposeUIResources() {
    // Runs the termination handlers: views leave the cache, the loading panel is disposed and all
    // subscriptions stop.
    mySwingComponentLifetimeDefinition.terminate()
  }

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  override fun getParentId(): String? {
    return overriddenParentId ?: configurableInfo.parentId
  }

  /**
   * A non-null child is wrapped together with this configurable; a null child leaves this
   * configurable unchanged.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return configurable?.let {
      ThinClientCompositeConfigurableWrapper(this, it)
    } ?: this
  }

  /**
   * Decides whether the top component panel exists and whether the top component is requested.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * The returned panel starts empty and receives the host's top component once it arrives.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller
    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Connects the local top component controller to the remote controller model once both are known.
   */
  private fun tryToLinkRemoteTopComponentController() {
    // Both the local controller and the remote model must be known, and linking happens at most
    // once until the flag is reset.
    if (isRemoteTopComponentControllerLinked) return
    val localController = localTopComponentController ?: return
    val remoteModel = remoteTopComponentControllerModel ?: return

    isRemoteTopComponentControllerLinked = true
    // A null control from the host clears the left component.
    remoteModel.topLeftComponent
      .advise(mySwingComponentLifetime) { componentBeControl ->
        localController.setLeftComponent(componentBeControl?.getView(mySwingComponentLifetime))
      }
    remoteModel.showProgress
      .advise(mySwingComponentLifetime, localController::showProgress)
    remoteModel.showProject
      .advise(mySwingComponentLifetime, localController::showProject)

  }

  /**
   * Releases the content only if it is loaded, is not held in the cache and is not shown, so that
   * the next display requests it from the host again.
   */
  internal fun disposeContentComponentIfPossible() {
    val contentComponent = myLoadingPanelContent ?: return // Already disposed
    // We shouldn't remove component that moved into DirectTransfer cache
    if (directTransferComponentsCache.contains(contentComponent)) return
    // Configurable ancestor is not visible, so we can dispose it
    if (isLoadingPanelVisible) return

    LOG.trace(decryptString(2023641745, -2023629904, 49179646885799L.toInt()) + id)
    myLoadingPanel?.run { this.removeLoadedContent() }
    myLoadingPanelContent = null
    // Clearing the model value lets requestContent send a new request.
    myConfigurableModel?.contentComponent?.set(null)
  }

  /**
   * The same rules as in disposeContentComponentIfPossible apply, using the top component panel's
   * visibility.
   */
  internal fun disposeTopComponentIfPossible() {
    val topComponent = myTopComponent ?: return // Already disposed
    // We shouldn't remove component that moved into DirectTransfer cache
    if (directTransferComponentsCache.contains(topComponent)) return
    // Configurable top component ancestor is not visible, so we can dispose it
    if (isTopComponentPanelVisible) return

    LOG.trace(decryptString(1148224565, 1148236414, 72605273893122L.toInt()) + id)
    myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }
    myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Allows the controller model that comes with the next top component to be linked.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int = configurableInfo.weight

  /**
   * A configurable is project level exactly when the host gives it a project id.
   */
  override fun isProjectLevel() =
    configurableInfo.projectId != null

  override fun getProject(): Project? =
    configurableInfo.projectId?.toProject()

  private var markerText: String? = null
  override fun getMarkerText(): String? = markerText

  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * The cast counts as valid only when the host's class name equals the requested type's name
   * exactly.
   */
  override fun <T : Any?> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }
}
