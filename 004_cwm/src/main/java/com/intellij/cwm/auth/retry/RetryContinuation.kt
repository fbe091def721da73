/*
 * Holds a resume result, a label and four saved slots; resuming re-enters the owner's execute with
 * itself.
 */
package com.intellij.cwm.auth.retry

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation(private val owner: LobbyServerStartupActivity, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

  var result: Any? = null
  var labelBits: Int = 0


  var savedFirst: Any? = null
  var savedSecond: Any? = null
  var savedThird: Any? = null

  var savedFourth: Any? = null

  public override fun invokeSuspend(result: Result<Any?>): Any? {
    this.result = result
    // ORing with Int.MIN_VALUE sets only the sign bit and keeps the lower label bits.
    this.labelBits = this.labelBits or (Int.MIN_VALUE
            )
    return owner.execute(null, this)
  }
}
