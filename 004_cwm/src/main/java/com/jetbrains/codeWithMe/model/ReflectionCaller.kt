package com.jetbrains.codeWithMe.model

import java.lang.reflect.Method

/**
 * Resolves members that the code reaches by numeric id. The id table is hidden, so every look-up refuses.
 */
object ReflectionCaller {
  @JvmStatic
  fun arguments(vararg arguments: Any?): Array<Any?> = arrayOf(*arguments)

  @JvmStatic
  fun method(id: Long, key: Long): Method = throw IllegalStateException("hidden member")
}
