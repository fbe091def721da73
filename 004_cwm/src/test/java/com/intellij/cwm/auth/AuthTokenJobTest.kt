package com.intellij.cwm.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.openapi.application.impl.ApplicationImpl
import com.intellij.openapi.components.service
import com.intellij.openapi.util.Disposer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class AuthTokenJobTest {
  @Test
  fun `the auth-token state flow holds the provider's latest result`() = runBlocking {
    val app = ApplicationImpl.boot()
    try {
      val owner = app.service<AuthTokenOwner>()
      val state = owner.authTokenStateFlow()
      assertEquals(EnterpriseAuthTokenResult.NotAuthorized, state.value)
      owner.authTokenProvider.update(EnterpriseAuthTokenResult.Token("t1"))
      assertEquals(EnterpriseAuthTokenResult.Token("t1"), withTimeout(5_000) { state.first { it != EnterpriseAuthTokenResult.NotAuthorized } })
    }
    finally {
      Disposer.dispose(app)
    }
  }
}
