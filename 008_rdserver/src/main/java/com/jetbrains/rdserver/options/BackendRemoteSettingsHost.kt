/*
 * Keeps one remote settings session per project key in the client protocol model and serves the
 * backend settings pages that the client opens. refreshRemoteSettingsModel creates a session when
 * none exists or when the old one can be disposed. Otherwise it marks the old one planned to
 * dispose and waits until it can be, then refreshes again. createNewSession builds the
 * configurables from storage and wires the session's apply and cancel signals. For each
 * configurable model the client adds, it builds the Swing component, caches it in an identity map
 * and transfers it to the client. Calls into configurables run under the local ClientId.
 */
package com.jetbrains.rdserver.options

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.DataManager
import com.intellij.ide.plugins.DynamicPluginListener
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ConfigurableGroup
import com.intellij.openapi.options.ConfigurationException
import com.intellij.openapi.options.UnnamedConfigurable
import com.intellij.openapi.options.ex.ConfigurableCardPanel
import com.intellij.openapi.options.ex.Settings
import com.intellij.openapi.options.newEditor.SettingsTreeView
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.text.HtmlBuilder
import com.intellij.openapi.util.text.HtmlChunk
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsModel
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.RemoteSettingsSessionKey
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.codeWithMe.model.remoteSettingsModel
import com.jetbrains.codeWithMe.model.s
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.lux.util.createDirectTransferComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.resolvedPromise
import java.awt.Component
import java.lang.reflect.InvocationTargetException
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicBoolean
import javax.swing.JComponent
import javax.swing.JDialog
import javax.swing.JPanel
import javax.swing.SwingUtilities

class BackendRemoteSettingsHost(
  private val lifetime: Lifetime,
  private val project: Project?,
  internal val session: ClientAppSession,
) {
  /**
   * Identifies this host's entry in remoteSettingsSessions; with no project the key is built from
   * a null project id.
   */
  internal val key = RemoteSettingsSessionKey(project?.getRdProjectId())

  /**
   * Coalesces refresh requests so at most one refresh coroutine is pending at a time.
   */
  private val isRefreshRequested = AtomicBoolean(false)

  /**
   * Compares keys by reference, so two configurables that are equal() still get separate
   * components. Entries live until disposeComponents runs after apply or cancel.
   */
  private val initializedConfigurables = IdentityHashMap<Configurable, JComponent>()

  internal val model: RemoteSettingsModel
    get() = session.getProtocol().remoteSettingsModel

  /**
   * Returns the cached component. If there is none and createIfNeeded is false, returns null
   * without creating anything; otherwise creates the component and caches it for later calls.
   */
  internal fun getComponent(configurable: Configurable, createIfNeeded: Boolean): JComponent? {
    val component = initializedConfigurables[configurable]
    return if (component != null || !createIfNeeded) {
      component
    }
    else ConfigurableCardPanel.createConfigurableComponent(configurable)
      .also { initializedConfigurables[configurable] = it }
  }

  private fun disposeComponents() {
    // Calls disposeUIResources on every cached configurable, then clears the map through its key
    // set, so the next getComponent builds fresh components.
    initializedConfigurables.keys.onEach(Configurable::disposeUIResources).clear()
  }

  internal fun requestRefresh() {
    // If three callers arrive before the EDT runs the coroutine, only the first passes
    // compareAndSet, so a single refresh runs.
    if (!isRefreshRequested.compareAndSet(false, true)) {
      return
    }
    lifetime.coroutineScope.launch(Dispatchers.EDT) {
      // The flag is reset before refreshing, so a request that arrives during the refresh
      // schedules another one instead of being lost.
      isRefreshRequested.set(false)
      refreshRemoteSettingsModel()
    }
  }

  /**
   * Decides the session state in three cases. If there is no session, or the existing one can be
   * disposed, it stores a new session. Otherwise it marks the existing one planned to dispose and
   * does so only once.
   */
  private suspend fun refreshRemoteSettingsModel() {
    val session = model.remoteSettingsSessions[key]
    if (session == null) {
      LOG.trace(decoded(2096333580 + (-28128).toChar().code, 2096333580 + (-17899).toChar().code, 79849935574636L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }
    else if (session.canBeDisposed.value) {
      LOG.trace(decoded(2096333580 + (-28129).toChar().code, 2096333580 + (-21256).toChar().code, 79849935574636L.toInt()))
      model.remoteSettingsSessions[key] = createNewSession()
      return
    }
    with(session.plannedToDispose) {
      if (!value) {
        LOG.trace(decoded(2096333580 + (-28130).toChar().code, 2096333580 + (-29419).toChar().code, 79849935574636L.toInt()))
        set(true)
        // When canBeDisposed later becomes true, requestRefresh runs again and reaches the replace
        // branch above; the subscription ends with the host lifetime.
        session.canBeDisposed.advise(lifetime) {
          LOG.trace("${decoded(-1855820130 + -(-6293).toChar().code, 1855820130 + (-21368).toChar().code, 122949589664868L.toInt())}$it")
          if (it) {
            LOG.trace(decoded(-1855820130 + -(-6292).toChar().code, -1855820130 + -(-5119).toChar().code, 122949589664868L.toInt()))
            requestRefresh()
          }
        }
      }
      else {
        LOG.trace(decoded(2096333580 + (-28131).toChar().code, -2096333580 + -(-32499).toChar().code, 79849935574636L.toInt()))
      }
    }
  }

  /**
   * Does the first refresh on the EDT, then opens a message bus connection whose disposable is
   * nested in the host lifetime, so it disconnects when the lifetime ends; returns the launched
   * Job.
   */
  fun bind(): Job = lifetime.coroutineScope.launch {
    withContext(Dispatchers.EDT) {
      refreshRemoteSettingsModel()
    }

    ApplicationManager.getApplication().messageBus.connect(lifetime.createNestedDisposable()).subscribe(DynamicPluginListener.TOPIC, object : DynamicPluginListener {
    })
  }

  /**
   * Wires one client-side configurable model to its backend configurable. The component is created
   * eagerly, while apply, reset and modification checks are forwarded as signals. The content and
   * top components are rebuilt whenever the client supplies a new model for them.
   */
  private fun initConfigurableModel(
    configurableModel: ConfigurableModel,
    configurable: Configurable,
    configurableModelLifetime: Lifetime,
    spotlightsManager: Lazy<BackendSpotlightsManager>,
    dataContextPanel: JComponent,
  ) {
    val configurableComponent = ClientId.withExplicitClientId(ClientId.localId) {
      getComponent(configurable, true)
    }
    // A ConfigurationException from apply is logged and shown to the user; any other exception is
    // not caught here.
    configurableModel.apply.advise(configurableModelLifetime) {
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          configurable.apply()
        }
      }
      catch (ex: ConfigurationException) {
        LOG.warn(ex)
        showOnApplyExceptionMessage(ex, configurable)
      }
    }
    configurableModel.reset.advise(configurableModelLifetime) {
      ClientId.withExplicitClientId(ClientId.localId) {
        configurable.reset()
      }
    }
    // Answers the client's check request by writing the result into the isModified property, which
    // acts as the reply.
    configurableModel.checkIsModified.advise(configurableModelLifetime) {
      val isModified = ClientId.withExplicitClientId(ClientId.localId) {
        configurable.isModified
      }
      configurableModel.isModified.set(isModified)
    }
    // Each non-null content model gets its own lifetime, which ends when the client replaces it,
    // so the transferred component from the previous model is released.
    configurableModel.contentComponent.viewNotNull(configurableModelLifetime) { overlappingLifetime, contentComponentModel ->
      contentComponentModel.createComponent(configurable,
                                            configurableComponent,
                                            overlappingLifetime,
                                            spotlightsManager.value,
                                            dataContextPanel)
    }
    // Only configurables that act as a top component provider get a top component.
    configurable.asTopComponentProvider()?.let { topComponentProvider ->
      configurableModel.topComponentModel.viewNotNull(configurableModelLifetime) { overlappingLifetime, topComponentModel ->
        topComponentModel.createComponent(topComponentProvider, overlappingLifetime)
      }
    }
  }

  private fun showConfigurableNotFoundError(configurableId: String,
                                            configurableModel: ConfigurableModel,
                                            lifetime: Lifetime) {
    // The same message is logged as an error and shown as a label in every content component the
    // client sets while the lifetime lasts; a null content model is ignored.
    val msg = SplitBackendBundle.message(decoded(-1914146280 - -21569, 1914146280 - 16689, 10696382694674L.toInt()), configurableId)
    LOG.error(msg)
    configurableModel.contentComponent.advise(lifetime) {
      it?.content?.set(BeControlConfigurableComponentContent(label(msg)))
    }
  }

  private fun ConfigurableComponent.createComponent(
    configurable: Configurable,
    configurableComponent: JComponent?,
    lifetime: Lifetime,
    spotlightsManager: BackendSpotlightsManager,
    dataContextPanel: JComponent,
  ) {
    // A configurable that produced no component is sent as empty content rather than failing.
    if (configurableComponent == null) {
      content.set(EmptyConfigurableComponentContent())
      return
    }

    spotlightsManager.installSpotlightPainter(configurableComponent, configurable, lifetime)

    // Wraps the Swing component for transfer to the client and uses dataContextPanel as its data
    // context, so lookups of Settings.KEY resolve to this session's Settings.
    val configControl = createDirectTransferComponent(lifetime, session, configurableComponent, dataContext = dataContextPanel)
    // The window ancestor exists only once the component is in a hierarchy. Only a JDialog root
    // pane is tagged with SETTINGS_HOST_WINDOW_KEY; other windows, or none, are skipped.
    val window = SwingUtilities.getWindowAncestor(configurableComponent)
    (window as? JDialog)?.rootPane?.putClientProperty(SETTINGS_HOST_WINDOW_KEY, true)

    content.set(BeControlConfigurableComponentContent(configControl))
  }

  private fun TopComponentModel.createComponent(topComponentProvider: Configurable.TopComponentProvider, lifetime: Lifetime) {
    // The controller is published before getCenterComponent runs, so setLeftComponent calls made
    // while the provider builds its component already reach the client.
    val componentController = TopComponentControllerModel()
    topComponentControllerModel.set(componentController)
    val topComponent = topComponentProvider.getCenterComponent(object : Configurable.TopComponentController {
      override fun setLeftComponent(component: Component?) {
        // Passing null clears the left component on the client; otherwise the component is wrapped
        // for transfer with the same lifetime.
        componentController.component.set(component?.let { createDirectTransferComponent(lifetime, session, it) })
      }

      // Project visibility and progress requests from the provider are ignored.
      override fun showProject(hasProject: Boolean) {
      }

      override fun setProgress(start: Boolean) {
      }
    })
    val mostInnerComponent = createDirectTransferComponent(lifetime, session, topComponent)
    this.topComponent.set(mostInnerComponent)
  }

  /**
   * Builds the session off the EDT. Sessions that are not the controller get an empty session with
   * no configurables and no handlers.
   */
  internal suspend fun createNewSession(): RemoteSettingsSession = withContext(Dispatchers.Default) {
    if (!session.isController) {
      return@withContext RemoteSettingsSession(emptyList(), emptyList())
    }

    val storage = BackendConfigurablesStorage(project)
    // This local session shadows the ClientAppSession property inside this block, so references to
    // session here mean the new RemoteSettingsSession.
    val session = RemoteSettingsSession(storage.configurablesInfos, storage.groupInfos)

    // Only configurables the client actually opened are recorded. The set removes duplicates and
    // keeps the order of opening, which becomes the order of the modification checks and applies.
    val probablyChangedConfigurables = LinkedHashSet<UnnamedConfigurable>()

    // Runs after both apply and cancel, so cached components never outlive one dialog round.
    fun cleanupOnDialogClose() {
      probablyChangedConfigurables.clear()
      disposeComponents()
    }

    // One unnamed group exposes all storage configurables. The Settings over it resolves every
    // select request at once without changing anything.
    val group = object : ConfigurableGroup {
      override fun getDisplayName(): String = ""

      override fun getConfigurables(): Array<Configurable> = storage.configurables
    }
    val groups = listOf(group)

    val mySettings = object : Settings(groups) {
      override fun selectImpl(configurable: Configurable?): Promise<in Any> = resolvedPromise()
    }

    val dataContextPanel = JPanel()
    // The data provider is registered only if the lifetime is still alive, and it is removed when
    // the lifetime ends.
    lifetime.bracketIfAlive(
      {
        DataManager.registerDataProvider(dataContextPanel) {
          if (Settings.KEY.`is`(it)) {
            return@registerDataProvider mySettings
          }
          null
        }
      },
      {
        DataManager.removeDataProvider(dataContextPanel)
      })

    // Apply first applies the modified configurables, then clears and disposes; cancel only clears
    // and disposes.
    session.apply.advise(lifetime) {
      applyChangesIfNeed(probablyChangedConfigurables)
      cleanupOnDialogClose()
    }

    session.cancel.advise(lifetime) {
      cleanupOnDialogClose()
    }

    // The spotlight manager is built only when the first content component needs it.
    val spotlightsManager = lazy {
      BackendSpotlightsManager(project, listOf(group), session, lifetime, lifetime.coroutineScope)
    }

    // Runs for each configurable id the client adds; configurableModelLifetime ends when that
    // entry is removed.
    session.configurablesModels.view(lifetime) { configurableModelLifetime, configurableId: String, configurableModel: ConfigurableModel ->
      val configurable = storage.getConfigurable(configurableId)
      if (configurable == null) {
        showConfigurableNotFoundError(configurableId, configurableModel, configurableModelLifetime)
        return@view
      }
      // Recorded even before any change, because modification is checked only at apply time.
      probablyChangedConfigurables.add(configurable)

      initConfigurableModel(configurableModel, configurable, configurableModelLifetime, spotlightsManager, dataContextPanel)
    }
    LOG.trace(SessionStrings.decoded(228848220 - 7480, 228848220 - 11274, 130691331001664L.toInt()))
    session
  }

  /**
   * Works in two passes. The first keeps the configurables whose isModified is true; a throw
   * counts as an error and as not modified. The second applies each kept configurable, catching
   * errors per item so one failure does not stop the rest.
   */
  private fun applyChangesIfNeed(probablyChangedConfigurables: Set<UnnamedConfigurable>) {
    val startTime = currentTimestamp()
    var isModifiedExceptionsFound = 0
    var configurationExceptionsFound = 0
    val modifiedConfigurables = probablyChangedConfigurables.filter { c ->
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          c.isModified
        }
      }
      catch (ex: Throwable) {
        isModifiedExceptionsFound++
        LOG.error(ex)
        false
      }
    }
    // For example, a start of 1000, a check ending at 1040 and an apply ending at 1300 give
    // checkDuration 40 and applyDuration 260.
    val checkDuration = currentTimestamp() - startTime

    modifiedConfigurables.forEach { c ->
      try {
        ClientId.withExplicitClientId(ClientId.localId) {
          c.apply()
        }
      }
      catch (ex: ConfigurationException) {
        LOG.warn(ex)
        showOnApplyExceptionMessage(ex, c)
      }
      catch (ex: Throwable) {
        configurationExceptionsFound++
        LOG.error(ex)
      }
    }
    val applyDuration = currentTimestamp() - startTime - checkDuration

    val message = decoded(-909232590 - 5437, -909232590 - -4947, 61479071097788L.toInt()) + checkDuration +
                  decoded(-909232590 - 5438, 909232590 + 9949, 61479071097788L.toInt()) + applyDuration +
                  decoded(-909232590 - 5439, -909232590 - -4086, 61479071097788L.toInt()) + probablyChangedConfigurables.size +
                  decoded(-909232590 - 5440, -909232590 - -7140, 61479071097788L.toInt()) + modifiedConfigurables.size +
                  decoded(-909232590 - 5441, -909232590 - 3674, 61479071097788L.toInt()) + configurationExceptionsFound +
                  decoded(-909232590 - 5442, 909232590 - 10633, 61479071097788L.toInt()) + configurationExceptionsFound
    // With the example above (40 and 260) neither limit is exceeded, so the summary goes to trace.
    // A check above 100 or an apply above 1000 turns it into a warning.
    if (checkDuration > 100L || applyDuration > 1000L) {
      LOG.warn(decoded(-909232590 - 5443, -909232590 - -7239, 61479071097788L.toInt()) + message)
    }
    else {
      LOG.trace(message)
    }
  }

  /**
   * Builds an HTML error dialog with a heading, naming the configurable when it is a Configurable,
   * followed by the exception's HTML message.
   */
  private fun showOnApplyExceptionMessage(ex: ConfigurationException, configurable: UnnamedConfigurable) {
    val htmlBuilder = HtmlBuilder()
    val targetProject = if (configurable is Configurable) {
      htmlBuilder.append(SplitBackendBundle.message(decoded(1994885400 + (-27766).toChar().code, -1994885400 + -(-14163).toChar().code, 55231284486128L.toInt()), configurable.displayName)).br()

      SettingsTreeView.prepareProject(null, configurable)
    }
    else {
      htmlBuilder.append(SplitBackendBundle.message(decoded(1994885400 + (-27768).toChar().code, -1994885400 + -(-2440).toChar().code, 55231284486128L.toInt()))).br()
      null
    }

    htmlBuilder.append(ex.messageHtml)

    // Falls back to the first project session's project, which may be null when there is none.
    val project = targetProject ?: session.projectSessions.firstOrNull()?.project

    Messages.showMessageDialog(project, htmlBuilder.wrapWith(HtmlChunk.html()).toString(), ex.title, Messages.getErrorIcon())
  }

  companion object {
    // Strings are kept encoded and decoded on first use.
    private val STRING_MASK = intArrayOf(29, 77, 14, 17, 5, 13, 81)

    private val STRING_SHIFTS = intArrayOf(
      215, 37, 61, 122, 169, 17, 39, 159, 73, 60, 207, 250, 234, 249, 69, 84,
      148, 244, 89, 150, 163, 52, 107, 165, 36, 233, 100, 29, 72, 66, 214, 212,
      149, 144, 33, 96, 138, 30, 252, 86, 6, 189, 25, 160, 210, 121, 71, 113,
      34, 180, 136, 236, 187, 4, 202, 114, 44, 42, 220, 18, 192, 93, 20, 194,
      24, 119, 14, 3, 238, 208, 108, 193, 118, 48, 62, 115, 145, 130, 223, 151,
      225, 101, 162, 38, 245, 91, 235, 184, 143, 50, 98, 177, 90, 56, 166, 134,
      117, 16, 80, 99, 75, 161, 255, 213, 2, 67, 76, 181, 171, 63, 12, 127,
      129, 123, 170, 133, 95, 199, 239, 218, 81, 222, 0, 120, 211, 112, 45, 46,
      219, 32, 77, 78, 82, 146, 51, 230, 132, 27, 85, 191, 15, 167, 203, 126,
      131, 10, 204, 68, 246, 97, 156, 237, 190, 229, 49, 21, 216, 142, 125, 74,
      157, 176, 175, 209, 5, 197, 196, 26, 57, 200, 217, 54, 139, 137, 11, 248,
      153, 19, 158, 40, 7, 104, 226, 188, 55, 106, 58, 43, 206, 22, 224, 147,
      23, 241, 242, 92, 70, 155, 109, 88, 254, 183, 240, 243, 228, 201, 105, 152,
      168, 231, 124, 128, 53, 116, 135, 185, 221, 103, 172, 102, 154, 87, 198, 251,
      164, 28, 227, 174, 47, 195, 182, 1, 8, 140, 179, 178, 64, 110, 83, 247,
      13, 141, 59, 253, 205, 41, 173, 186, 232, 35, 31, 65, 9, 79, 94, 111)

    /**
     * Two unpacking runs fill one table of 30 slots; the second starts at the slot count returned
     * by the first.
     */
    private val encodedStrings = arrayOfNulls<String>(30).also {
      val next = unpackStrings("", 8, 35, STRING_MASK, it, 0)
      unpackStrings("", 11, 41, STRING_MASK, it, next)
    }

    /**
     * Filled lazily by decodeString; each slot is decoded at most once and then reused.
     */
    private val decodedStrings = arrayOfNulls<String>(30)

    /**
     * Set on the root pane of a settings JDialog in ConfigurableComponent.createComponent.
     */
    public val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create(decoded(1814270940 + 24172, 1814270940 + 27014, 2184324083984L.toInt()))

    internal val LOG = Logger.getInstance(BackendRemoteSettingsHost::class.java)

    /**
     * Looks up this class's table with its fixed salt; the same (index, key) pair always maps to
     * the same slot.
     */
    private fun decoded(index: Int, seed: Int, key: Int): String =
      decodeString(encodedStrings, decodedStrings, STRING_SHIFTS, 0xffff8343.toInt(), index, seed, key)

    /**
     * Invokes a reflected static method and returns its Long result. InvocationTargetException is
     * unwrapped so the underlying exception reaches callers such as applyChangesIfNeed.
     */
    private fun currentTimestamp(): Long {
      val args = s.d()
      val method = s.d(-6759873798270513139L, 61479071097788L)
      try {
        return method.invoke(null, *args) as Long
      }
      catch (e: InvocationTargetException) {
        throw e.targetException
      }
    }

    /**
     * Reads runs of chars from blob, where each run after the first is preceded by one char
     * holding its length. Each char is XORed with key XOR mask[j % 7], so the pattern repeats
     * every 7 chars; for key 35 and mask entry 29 the value is 62. Each result is interned into
     * successive target slots, and the next free slot index is returned.
     */
    private fun unpackStrings(blob: String, firstLength: Int, key: Int, mask: IntArray, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var index = -1
      while (true) {
        index++
        val chars = blob.substring(index, index + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (key xor mask[j % 7])).toChar()
        }
        target[count++] = String(chars).intern()
        index += length
        if (index >= blob.length) {
          return count
        }
        length = blob[index].code
      }
    }

    private fun decodeString(encoded: Array<String?>, decoded: Array<String?>, shifts: IntArray, salt: Int,
                             index: Int, seed: Int, key: Int): String {
      // The slot is taken from the low 16 bits of index XOR key XOR salt.
      val slot = (index xor key xor salt) and 0xffff
      decoded[slot]?.let { return it }
      val chars = encoded[slot]!!.toCharArray()
      // The low byte of the first char picks the shift from the 256-entry table.
      val shift = shifts[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both running keys are bytes, for example a low byte of 10 with shift 37 gives 10 - 37 +
      // 256 = 229.
      var even = (mixed and 0xff) - shift
      if (even < 0) {
        even += 256
      }
      var odd = ((mixed and 0xffff) ushr 8) - shift
      if (odd < 0) {
        odd += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor even).toChar()
          // Each key is rotated right by 3 within 8 bits and then mixed with the just-decoded
          // char. For example, 229 rotates to 188 before the XOR, so every char depends on the
          // ones before it at the same parity.
          even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor odd).toChar()
          odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
        }
      }
      return String(chars).intern().also { decoded[slot] = it }
    }

    /**
     * Holds a second table with two slots; it reuses the same unpacking and decoding routines with
     * its own mask, shifts and salt.
     */
    private object SessionStrings {
      private val MASK = intArrayOf(100, 121, 88, 14, 41, 96, 1)

      private val SHIFTS = intArrayOf(
        153, 244, 234, 188, 76, 100, 148, 141, 215, 143, 104, 198, 252, 32, 57, 201,
        194, 2, 125, 55, 200, 224, 15, 138, 171, 6, 99, 229, 41, 70, 126, 181,
        1, 251, 202, 18, 170, 132, 241, 127, 72, 3, 62, 16, 173, 65, 89, 248,
        96, 135, 101, 93, 49, 217, 240, 245, 34, 51, 142, 228, 48, 119, 131, 4,
        239, 115, 23, 56, 37, 14, 164, 136, 86, 220, 212, 105, 46, 10, 35, 39,
        223, 249, 94, 91, 219, 145, 88, 140, 247, 237, 182, 205, 158, 73, 176, 213,
        52, 27, 26, 59, 85, 71, 218, 146, 30, 168, 222, 12, 214, 103, 186, 166,
        17, 58, 42, 191, 25, 160, 199, 231, 243, 177, 13, 122, 161, 116, 206, 128,
        102, 233, 107, 246, 216, 63, 118, 130, 250, 22, 108, 79, 155, 8, 189, 154,
        238, 187, 204, 134, 0, 178, 230, 112, 21, 210, 151, 87, 92, 110, 83, 195,
        36, 28, 90, 80, 139, 253, 84, 180, 254, 144, 165, 109, 54, 53, 124, 236,
        19, 123, 129, 121, 11, 185, 38, 78, 190, 24, 147, 5, 169, 156, 221, 120,
        208, 235, 95, 211, 31, 227, 98, 68, 196, 33, 175, 226, 69, 113, 66, 163,
        61, 255, 179, 74, 174, 75, 82, 184, 242, 7, 172, 44, 29, 152, 67, 106,
        167, 43, 150, 81, 183, 193, 225, 192, 203, 111, 157, 162, 209, 149, 9, 50,
        20, 137, 197, 45, 40, 77, 97, 117, 60, 133, 47, 207, 159, 114, 64, 232)

      private val encoded = arrayOfNulls<String>(2).also {
        unpackStrings("", 29, 102, MASK, it, 0)
      }

      private val decoded = arrayOfNulls<String>(2)

      fun decoded(index: Int, seed: Int, key: Int): String =
        decodeString(encoded, decoded, SHIFTS, 0xffffd864.toInt(), index, seed, key)
    }
  }
}
