/*
 * Adapts one tool window of a client project session to the ToolWindowEx API on the backend.
 * Anchor, visibility, split mode and stripe title are read from the BeToolWindow model, and show,
 * hide, activate and remove are forwarded to the project's BackendServerToolWindowManager under
 * the session's client id. The factory's init and content creation each run once, lazily, inside
 * that client context. Most layout setters do nothing. When
 * BackendToolWindowHost.actionTimestamps() is non-null, the once-only flags, factory calls and
 * icon cache are bypassed and several getters return fixed or model-only answers.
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
import com.intellij.openapi.wm.impl.ToolWindowManagerImpl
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
import kotlinx.coroutines.launch
import java.awt.Rectangle
import java.awt.event.InputEvent
import java.util.function.Supplier
import javax.swing.Icon
import javax.swing.JComponent

class BackendToolWindow(private val _id: String,
                        val session: ClientProjectSession,
                        private val _model: BeToolWindow,
                        private val toolWindowFactory: ToolWindowFactory?,
                        private val lifetime: Lifetime) : ToolWindowEx {
  /**
   * Parent of the content manager, and the scope whose disposal cancels the coroutine started in
   * init; isDisposed reads it.
   */
  private val _disposable = Disposer.newDisposable()
  private val _contentManager = BackendContentManager(this)
  private val _decorator = BackendToolwindowHeaderDecorator(this)
  /**
   * Starts true and changes only through setAvailable, and only while actionTimestamps() is null.
   */
  private var _available = true
  private var _icon: Icon? = null
  /**
   * Cached conversion of _icon, built on demand by getIconModel and dropped by setIcon.
   */
  private var _iconModel: IconModel? = null
  /**
   * Once-only guards for init and createContentIfNeeded; they are read and set only while
   * actionTimestamps() is null.
   */
  private var _initialized = false
  private var _contentCreated = false
  private var additionalGearActions : ActionGroup? = null
  internal var titleActions : List<AnAction>? = null
  override fun setTitleActions(actions : List<AnAction>) {
    titleActions = actions
  }
  /**
   * Contents are replaced as a whole by setTabActions.
   */
  internal val westActionGroup = DefaultActionGroup()

  /**
   * Property initializers above run first, so _contentManager already exists when its component is
   * put into the decorator here.
   */
  init {
    Disposer.register(_disposable, _contentManager)

    _decorator.add(component)

  }

  /**
   * The flag is set before the factory null check, so a window without a factory still counts as
   * initialized. When actionTimestamps() is non-null the flag is skipped but the check below
   * returns, so the factory is never called.
   */
  internal fun init() {
    if(BackendToolWindowHost.actionTimestamps() == null) {
      if(_initialized) return
      _initialized = true
    }
    val factory = toolWindowFactory
    if (BackendToolWindowHost.actionTimestamps() != null || factory == null) return

    // switch to the client to run the manager
    ClientId.withClientId(session.clientId) {
      // Availability is set before factory.init, so init already sees the availability value.
      setAvailable(factory.shouldBeAvailable(project))
      factory.init(this)
      // manage runs in the lifetime's coroutine scope with the client id as context, and is
      // cancelled when _disposable is disposed.
      lifetime.coroutineScope.launch(session.clientId.asContextElement()) {
        factory.manage(this@BackendToolWindow, toolWindowManager)
      }.cancelOnDispose(disposable)
    }
  }

  /**
   * Reached from getContentManager, so the first access to the content manager makes the factory
   * build the content.
   */
  internal fun createContentIfNeeded() {
    if(BackendToolWindowHost.actionTimestamps() == null) {
      if(_contentCreated) return
      _contentCreated = true
    }
    val factory = toolWindowFactory
    if (BackendToolWindowHost.actionTimestamps() != null || factory == null) return

    // switch to the client to run the manager
    ClientId.withClientId(session.clientId) {
      factory.createToolWindowContent(project, this)
    }
  }

  /**
   * Assumes the project's ToolWindowManager is the backend implementation; the cast is done on
   * every access.
   */
  private val toolWindowManager: BackendServerToolWindowManager
    get() = ToolWindowManager.getInstance(project) as BackendServerToolWindowManager

  override fun getId(): String {
    return _id
  }

  override fun getDisposable(): Disposable {
    return _disposable
  }

  override fun getProject(): Project {
    return session.project
  }

  override fun isDisposed(): Boolean {
    return Disposer.isDisposed(_disposable)
  }

  override fun getComponent(): JComponent {
    return _contentManager.component
  }

  override fun getContentManager(): ContentManager {
    createContentIfNeeded()
    return _contentManager
  }

  override fun getContentManagerIfCreated(): ContentManager? {
    // Stays null until createContentIfNeeded has run once, unless actionTimestamps() is non-null.
    if(BackendToolWindowHost.actionTimestamps() == null && !_contentCreated) return null
    return _contentManager
  }

  override fun getDecorator(): InternalDecorator {
    return _decorator
  }

  override fun getDecoration(): ToolWindowEx.ToolWindowDecoration {
    return ToolWindowEx.ToolWindowDecoration(_icon, additionalGearActions)
  }

  override fun getEmptyText(): StatusText? {
    // Goes through getContentManager, so this also triggers content creation; the component must
    // implement ComponentWithEmptyText.
    return (contentManager.component as ComponentWithEmptyText).emptyText
  }

  override fun getAnchor(): ToolWindowAnchor {
    return _model.position.toIdeaAnchor()
  }

  override fun setAnchor(anchor: ToolWindowAnchor, runnable: Runnable?) {

  }

  override fun canCloseContents(): Boolean {
    return _model.canCloseContents
  }

  override fun isSplitMode(): Boolean {
    return _model.sideTool
  }

  override fun setSplitMode(isSplit: Boolean, runnable: Runnable?) {

  }

  override fun getReady(requestor: Any): ActionCallback {
    return ActionCallback.DONE
  }

  override fun isVisible(): Boolean {
    // An unset state counts as Hidden, so any other state value means visible.
    return _model.state.valueOrDefault(BeToolWindowState.Hidden) != BeToolWindowState.Hidden
  }

  override fun isActive(): Boolean {
    // With actionTimestamps() set, visibility alone decides; otherwise the manager is asked under
    // the client id whether this id is active.
    if(BackendToolWindowHost.actionTimestamps() != null) return isVisible()
    return isVisible && ClientId.withClientId(session.clientId) { toolWindowManager.isActiveToolWindow(_id) }
  }

  override fun activate(runnable: Runnable?, autoFocusContents: Boolean, forced: Boolean) {
    // The forced flag is not passed on; the runnable goes to the manager rather than to callLater.
    ClientId.withClientId(session.clientId) {
      (toolWindowManager as ToolWindowManagerImpl).activateToolWindow(_id, runnable, autoFocusContents)
    }
  }

  override fun show(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.showToolWindow(_id)
    }
    // The runnable is queued after the manager call, not run when the window is actually shown.
    callLater(runnable)
  }

  override fun hide(runnable: Runnable?) {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.hideToolWindow(_id, false)
    }
    callLater(runnable)
  }

  override fun remove() {
    ClientId.withClientId(session.clientId) {
      toolWindowManager.unregisterToolWindow(_id)
    }
  }

  override fun isAutoHide(): Boolean {
    return false
  }

  override fun setAutoHide(value: Boolean) {

  }

  override fun getType(): ToolWindowType {
    return ToolWindowType.DOCKED
  }

  override fun setType(type: ToolWindowType, runnable: Runnable?) {

  }

  override fun getInternalType(): ToolWindowType {
    return ToolWindowType.DOCKED
  }

  override fun getIcon(): Icon? {
    return _icon
  }

  override fun setIcon(icon: Icon) {
    // With actionTimestamps() set, _icon is left unchanged, yet the cached model is still cleared.
    if(BackendToolWindowHost.actionTimestamps() == null) {
      if(icon == _icon) return
      _icon = icon
    }
    _iconModel = null
  }

  fun getIconModel(): IconModel? {
    // For example, after setIcon(x) the first call converts x with toModel and caches it; later
    // calls return the cache until the icon changes.
    if(BackendToolWindowHost.actionTimestamps() != null || _iconModel != null) return _iconModel
    if(_icon == null) return null
    _iconModel = _icon?.toModel()
    return _iconModel
  }

  override fun getTitle(): String? {
    if(BackendToolWindowHost.actionTimestamps() != null) return null

    // Title follows the selected content's display name, and reading it creates content if needed.
    return contentManager.selectedContent?.displayName
  }

  override fun setTitle(title: String?) {

  }

  override fun getStripeTitle(): String {
    // The model's title text value is cast to String on each call.
    return _model.title.text.value as String
  }



  override fun getStripeTitleProvider(): Supplier<String> {
    // The supplier reads stripeTitle lazily, so it reflects later model changes.
    return Supplier { stripeTitle }
  }

  override fun setStripeTitle(title: String) {

  }

  override fun setStripeTitleProvider(title: Supplier<String>) {

  }

  override fun isAvailable(): Boolean {
    return _available
  }

  override fun setAvailable(value: Boolean) {
    setAvailable(value, null)
  }

  override fun setAvailable(value: Boolean, runnable: Runnable?) {
    // Only a real change of value acts, and turning unavailable also hides the window without
    // hiding its side.
    if(BackendToolWindowHost.actionTimestamps() == null && _available != value) {
      _available = value
      if(!value) {
        toolWindowManager.hideToolWindow(_id, false /*hideSide*/)
      }
    }

    // The runnable is queued even when nothing changed.
    callLater(runnable)
  }

  override fun setContentUiType(type: ToolWindowContentUiType, runnable: Runnable?) {

  }

  override fun setDefaultContentUiType(type: ToolWindowContentUiType) {

  }

  override fun getContentUiType(): ToolWindowContentUiType {
    return ToolWindowContentUiType.TABBED
  }



  fun installWatcher(contentManager: ContentManager) {
    // Lets ContentManagerWatcher follow the given content manager on behalf of this window.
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
    if(BackendToolWindowHost.actionTimestamps() != null) return true

    // Defers to the host tool window's setting, and shows the button when no host window is
    // registered for this id.
    val hostToolWindow = toolWindowManager.getHostToolWindow(id) ?: return true
    return hostToolWindow.isShowStripeButton
  }

  override fun setShowStripeButton(show: Boolean) {
    // Not supported
  }

  override fun showContentPopup(inputEvent: InputEvent) {
    // Not supported
  }



  override fun setAdditionalGearActions(additionalGearActions: ActionGroup?) {
    this.additionalGearActions = additionalGearActions
  }



  override fun setTabActions(vararg westActions: AnAction) {
    // Earlier tab actions are dropped, so each call replaces the set rather than appending.
    westActionGroup.removeAll()
    westActionGroup.addAll(*westActions)
  }

  override fun setTabDoubleClickActions(actions: List<AnAction>) {

  }



  override fun stretchWidth(value: Int) {
    // Nothing
  }

  override fun stretchHeight(value: Int) {
    // Nothing
  }



  /**
   * A null runnable is ignored; otherwise it runs later on the application's event queue, never
   * inline.
   */
  private fun callLater(runnable: Runnable?) {
    if(runnable != null) {
      ApplicationManager.getApplication().invokeLater(runnable)
    }
  }
}
