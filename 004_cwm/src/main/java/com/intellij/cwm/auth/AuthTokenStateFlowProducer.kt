/*
 * Exposes the owner's auth token flow as a StateFlow shared in the owner's scope.
 */
package com.intellij.cwm.auth

import com.intellij.cwm.plugin.options.EnterpriseAuthTokenResult
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class AuthTokenStateFlowProducer(private val owner: AuthTokenOwner) {

  /**
   * Suspends until the upstream flow emits its first token result.
   */
  suspend fun authTokenStateFlow(): StateFlow<EnterpriseAuthTokenResult> = owner.authTokenProvider.authTokenFlow.stateIn(owner.scope)
}
