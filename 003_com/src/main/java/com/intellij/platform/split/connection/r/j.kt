@file:Suppress("ClassName", "FunctionName")

package com.intellij.platform.split.connection.r

/** The product a client connects to: its code, the backend plug-ins, whether it is a plug-in product, and its edition. */
class j(
  private val productCode: String,
  private val backendPlugins: List<BackendPlugin>,
  private val pluginProduct: Boolean,
  private val edition: String?,
) {
  /** A plug-in of the backend: its name, id, paid-plugin id and version. */
  class BackendPlugin(private val name: String, private val id: String, private val productId: String?, private val version: String?) {
    fun K(): String = name

    fun G(): String = id

    fun r(): String? = productId

    fun N(): String? = version
  }

  fun F(): String = productCode

  fun N(): List<BackendPlugin> = backendPlugins

  fun r(): Boolean = pluginProduct

  fun o(): String? = edition
}
