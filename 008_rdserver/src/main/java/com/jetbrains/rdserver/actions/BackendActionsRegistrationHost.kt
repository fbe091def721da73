package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.ActionRegistrationModel
import com.jetbrains.rd.ide.model.AsyncActionsModel
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.ide.model.asyncActionsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.IdentityHashMap

/** Makes the protocol models of actions. */
class BackendActionConverter(private val actionManager: ActionManager) {
  /** What the models carry: with [withPresentation] the text and description of the action's template presentation. */
  data class Options(val withPresentation: Boolean = true)

  /** The model of [action], or null when the action is not registered (so a client could not ask to run it). */
  fun createModel(action: AnAction, options: Options): ActionRegistrationModel? {
    val id = actionManager.getId(action) ?: return null
    val presentation = action.templatePresentation.takeIf { options.withPresentation }
    return ActionRegistrationModel(id, presentation?.text, presentation?.description, action is ActionGroup)
  }
}

/** Sends a client the actions it can show and run, and each later change of them. */
class BackendActionsRegistrationHost(private val session: ClientAppSession) {
  val converter: BackendActionConverter = BackendActionConverter(ActionManager.getInstance())

  private val options = BackendActionConverter.Options()
  private val listened = Collections.newSetFromMap(IdentityHashMap<AnAction, Boolean>())

  /** Sends the models of all registered actions; a later change of one of them is sent as it happens, until the session ends. */
  suspend fun sendActionRegistry(model: AsyncActionsModel) {
    val models = withContext(Dispatchers.EDT) {
      val actionManager = ActionManager.getInstance()
      actionManager.getActionIdList("").mapNotNull { id ->
        val action = actionManager.getAction(id) ?: return@mapNotNull null
        if (listened.add(action)) {
          val listener = ActionChangeListener(this@BackendActionsRegistrationHost, action, options, model)
          action.templatePresentation.addPropertyChangeListener(listener)
          Disposer.register(session) { action.templatePresentation.removePropertyChangeListener(listener) }
        }
        converter.createModel(action, options)
      }
    }
    SendActionRegistryBlock(model, models).fire()
  }

  /** Sends the actions again after an extension (a plug-in's actions) was added. */
  internal suspend fun onExtensionCreated(model: AsyncActionsModel) = ExtensionCreatedRegistration(this, model).register()

  /** Sends a client its actions once its project session has started. */
  class SessionListener : RemoteClientSessionListener {
    override fun onStart(lifetime: Lifetime, projectSession: ClientProjectSession, solution: Solution) {
      val appSession = projectSession.appSession
      lifetime.launch { getInstance(appSession).sendActionRegistry(appSession.protocol.asyncActionsModel) }
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendActionsRegistrationHost =
      session.getService(BackendActionsRegistrationHost::class.java) ?: throw serviceNotFoundError(session, BackendActionsRegistrationHost::class.java)
  }
}
