package com.jetbrains.thinclient.options

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key

/**
 * The backend settings pages of one backend session: it outlives their components and keeps a cache of views per project.
 */
class ThinClientRemoteSettingsManager private constructor() : Disposable {
  private val caches = HashMap<Project?, DirectTransferComponentsCache>()

  /** The cache of views of the pages of [project] (null: of the application). */
  @Synchronized
  fun getDirectTransferComponentsCache(project: Project?): DirectTransferComponentsCache =
    caches.getOrPut(project) { DirectTransferComponentsCache(DIRECT_TRANSFER_CAPACITY) }

  override fun dispose() {}

  companion object {
    const val DIRECT_TRANSFER_CAPACITY: Int = 8

    private val KEY = Key.create<ThinClientRemoteSettingsManager>("ThinClientRemoteSettingsManager")

    fun getInstance(session: ClientAppSession): ThinClientRemoteSettingsManager = synchronized(session) {
      session.getUserData(KEY) ?: ThinClientRemoteSettingsManager().also {
        session.putUserData(KEY, it)
        Disposer.register(session, it)
      }
    }
  }
}
