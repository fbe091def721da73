package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

/**
 * Resolves members that the code reaches by numeric id. The id table is hidden, so every look-up refuses.
 */
object ReflectiveCalls {
  @JvmStatic
  fun packArguments(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun resolveMethod(id: Long, key: Long): Method = throw IllegalStateException("hidden member")
}
