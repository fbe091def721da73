// Stand-in for the host's data manager: the data context of a component is what it and its parents offer, or what was registered for them.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.MapDataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import java.awt.Component
import java.util.WeakHashMap
import javax.swing.JComponent

@Service
class DataManager {
  /** What [component] and its parents offer (their own data, or the providers registered on them), the nearest first; collected when asked. */
  fun getDataContext(component: Component?): DataContext {
    val sink = MapDataSink()
    val registered = ArrayList<DataProvider>()
    var current = component
    while (current != null) {
      (current as? UiDataProvider)?.uiDataSnapshot(sink)
      providerOf(current)?.let(registered::add)
      current = current.parent
    }
    return DataContext { dataId -> sink.values[dataId] ?: registered.firstNotNullOfOrNull { it.getData(dataId) } }
  }

  fun interface DataProvider {
    fun getData(dataId: String): Any?
  }

  companion object {
    private val providers = WeakHashMap<JComponent, DataProvider>()

    @JvmStatic
    fun getInstance(): DataManager = service()

    /** Makes [provider] give the data of [component], until it is removed. */
    @JvmStatic
    fun registerDataProvider(component: JComponent, provider: DataProvider) = synchronized(providers) { providers[component] = provider }

    @JvmStatic
    fun removeDataProvider(component: JComponent) = synchronized(providers) { providers.remove(component) }

    private fun providerOf(component: Component): DataProvider? = synchronized(providers) { providers[component as? JComponent] }
  }
}
