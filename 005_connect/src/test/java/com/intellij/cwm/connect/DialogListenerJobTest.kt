package com.intellij.cwm.connect

import com.intellij.cwm.client.users.UserInfo
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.jetbrains.codeWithMe.model.UserModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class DialogListenerJobTest {
  @Test
  fun `the dialog's listener shows the users the connection reports`() = runBlocking {
    val scope = CoroutineScope(Job())
    val dialog = CWMConnectionProgressDialog(scope)
    listenerFor(dialog).onUsersChanged(UserModel("u1", "Ann"), null)
    scope.coroutineContext.job.children.toList().joinAll()
    assertEquals(UserInfo("u1", "Ann"), dialog.localUser.value)
    assertNull(dialog.remoteUser.value)
  }
}
