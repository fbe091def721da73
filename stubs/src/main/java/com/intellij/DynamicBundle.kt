// Stand-in for the host's message bundles: a message is read from the bundle's properties when present, else its key is returned.
package com.intellij

import java.text.MessageFormat
import java.util.MissingResourceException
import java.util.ResourceBundle

open class DynamicBundle(private val path: String) {
  private val bundle: ResourceBundle? by lazy {
    try {
      ResourceBundle.getBundle(path, java.util.Locale.ROOT, DynamicBundle::class.java.classLoader)
    }
    catch (_: MissingResourceException) {
      null
    }
  }

  fun getMessage(key: String, vararg params: Any?): String {
    val pattern = bundle?.takeIf { it.containsKey(key) }?.getString(key) ?: return key
    return if (params.isEmpty()) pattern else MessageFormat.format(pattern, *params)
  }
}

object CommonBundle : DynamicBundle("messages.CommonBundle") {
  @JvmStatic
  fun getCancelButtonText(): String = message("button.cancel")

  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
