package com.intellij.cwm.plugin.options

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** What signing in to an enterprise lobby gave: no token yet, a token, or a failure. */
sealed interface EnterpriseAuthTokenResult {
  data object NotAuthorized : EnterpriseAuthTokenResult

  data class Token(val token: String) : EnterpriseAuthTokenResult

  data class Failure(val message: String) : EnterpriseAuthTokenResult
}

/** Hands out the results of signing in to the enterprise lobby, the latest first. */
class EnterpriseAuthTokenProvider {
  private val results = MutableStateFlow<EnterpriseAuthTokenResult>(EnterpriseAuthTokenResult.NotAuthorized)

  val authTokenFlow: Flow<EnterpriseAuthTokenResult> get() = results

  /** Called by the sign-in with each new result. */
  fun update(result: EnterpriseAuthTokenResult) {
    results.value = result
  }
}
