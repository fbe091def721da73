package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.intellij.cwm.plugin.CodeWithMeBackendBundle
import com.intellij.cwm.plugin.following.FollowMeManager
import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.openapi.project.Project
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.util.lifetime
import com.jetbrains.rd.util.reactive.Property

/** The project's session users and who follows whom; the host's user is registered on the UI thread once it is made. */
class UserManager(private val project: Project) : FollowMeManager(project.lifetime) {
  /** Whether the project's collaboration session is on. */
  val sessionEnabled: Property<Boolean> = Property(false)

  init {
    application.invokeLater { initializeHostUser(project.lifetime) }
  }

  override fun assertIsDispatchThread() = ThreadingAssertions.assertEventDispatchThread()

  override fun onFollowingRetargeted(transitiveFollowId: ClientId, who: ClientId, whomUser: RdUserModel) {
    val message = CodeWithMeBackendBundle.message("following.retargeted", getUser(who).name, whomUser.name, getUser(transitiveFollowId).name)
    CWMHostNotifications.notify(project, CWMHostNotifications.DisplayId.FOLLOWING_RETARGETED, message)
  }

  companion object {
    fun getInstance(project: Project): UserManager = FollowMeManager.getInstance(project) as UserManager
  }
}
