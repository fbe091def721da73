// Stand-in for the host's stored key-value settings of the application, kept in memory.
package com.intellij.ide.util

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.util.concurrent.ConcurrentHashMap

@Service
class PropertiesComponent {
  private val values = ConcurrentHashMap<String, String>()

  fun getValue(name: String): String? = values[name]

  fun setValue(name: String, value: String?) {
    if (value == null) values.remove(name) else values[name] = value
  }

  companion object {
    @JvmStatic
    fun getInstance(): PropertiesComponent = service()
  }
}
