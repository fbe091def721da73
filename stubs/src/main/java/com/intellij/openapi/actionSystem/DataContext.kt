// Stand-in for the host's data contexts: what the UI around an action offers it (project, selection, providers), by key.
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

fun interface DataContext {
  fun getData(dataId: String): Any?

  companion object {
    @JvmField
    val EMPTY_CONTEXT: DataContext = DataContext { null }
  }
}

class DataKey<T : Any> private constructor(val name: String) {
  @Suppress("UNCHECKED_CAST")
  fun getData(dataContext: DataContext): T? = dataContext.getData(name) as T?

  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): DataKey<T> = DataKey(name)
  }
}

/** Where a UI component puts the data it offers. */
interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)
}

/** A component (or a part of one) that offers data to actions. */
interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}

/** Collects what providers put into a sink; the first value given for a key stays. */
class MapDataSink : DataSink {
  val values: MutableMap<String, Any> = LinkedHashMap()

  override fun <T : Any> set(key: DataKey<T>, data: T?) {
    if (data != null) values.putIfAbsent(key.name, data)
  }
}

object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey.create("project")
  @JvmField val EDITOR: DataKey<Editor> = DataKey.create("editor")
  @JvmField val VIRTUAL_FILE: DataKey<VirtualFile> = DataKey.create("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY: DataKey<Array<VirtualFile>> = DataKey.create("virtualFileArray")
}

object PlatformCoreDataKeys {
  @JvmField val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")
  @JvmField val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")
}

object PlatformDataKeys {
  @JvmField val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")
  @JvmField val CUT_PROVIDER: DataKey<CutProvider> = DataKey.create("cutProvider")
  @JvmField val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
  @JvmField val DELETE_ELEMENT_PROVIDER: DataKey<DeleteProvider> = DataKey.create("deleteElementProvider")
}
