package com.intellij.cwm.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenProvider
import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/** Holds the enterprise lobby's auth token: its provider, and the application scope its state lives in. */
@Service
class AuthTokenOwner(val scope: CoroutineScope) {
  val authTokenProvider: EnterpriseAuthTokenProvider = EnterpriseAuthTokenProvider()

  /** The token's latest result, kept current while the application runs. */
  suspend fun authTokenStateFlow(): StateFlow<EnterpriseAuthTokenResult> = AuthTokenStateFlowProducer(this).authTokenStateFlow()
}
