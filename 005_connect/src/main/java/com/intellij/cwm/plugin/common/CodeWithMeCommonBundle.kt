package com.intellij.cwm.plugin.common

import com.intellij.DynamicBundle
import org.jetbrains.annotations.PropertyKey

private const val BUNDLE = "messages.CommonCollaborationBundle"

/** Messages shared by the collaboration client and host. */
object CodeWithMeCommonBundle : DynamicBundle(BUNDLE) {
  @JvmStatic
  fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any?): String = getMessage(key, *params)
}
