// Stand-in for the host's data manager: the data context of a component is what it and its parents offer.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.MapDataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.awt.Component

@Service
class DataManager {
  /** What [component] and its parents offer, the nearest first; collected when asked. */
  fun getDataContext(component: Component?): DataContext {
    val sink = MapDataSink()
    var current = component
    while (current != null) {
      (current as? UiDataProvider)?.uiDataSnapshot(sink)
      current = current.parent
    }
    return DataContext { sink.values[it] }
  }

  companion object {
    @JvmStatic
    fun getInstance(): DataManager = service()
  }
}
