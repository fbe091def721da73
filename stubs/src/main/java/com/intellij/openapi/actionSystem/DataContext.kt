// Stand-in for the host's data contexts: what the UI around an action offers it (project, selection, providers), by key.
package com.intellij.openapi.actionSystem

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.IdeView
import com.intellij.ide.PasteProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiElement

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

  fun `is`(dataId: String): Boolean = name == dataId

  override fun toString(): String = name

  companion object {
    @JvmStatic
    fun <T : Any> create(name: String): DataKey<T> = DataKey(name)
  }
}

/** Where a UI component puts the data it offers: at once, or computed when first asked for. */
interface DataSink {
  operator fun <T : Any> set(key: DataKey<T>, data: T?)

  fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) = set(key, data())

  /** Marks [key] as having no value, so that no later provider is asked for it. */
  fun <T : Any> lazyNull(key: DataKey<T>) {}
}

/** The values known so far, read by a data provider. */
interface DataSnapshot {
  operator fun <T : Any> get(key: DataKey<T>): T?
}

/** A component (or a part of one) that offers data to actions. */
interface UiDataProvider {
  fun uiDataSnapshot(sink: DataSink)
}

/** Collects what providers put into a sink; the first value (or lazy value, or marked absence) given for a key stays. */
class MapDataSink : DataSink, DataSnapshot, DataContext {
  val values: MutableMap<String, Any> = LinkedHashMap()
  private val lazyValues = LinkedHashMap<String, Lazy<Any?>>()

  override fun <T : Any> set(key: DataKey<T>, data: T?) {
    if (data != null && key.name !in lazyValues) values.putIfAbsent(key.name, data)
  }

  override fun <T : Any> lazy(key: DataKey<T>, data: () -> T?) {
    if (key.name !in values) lazyValues.putIfAbsent(key.name, kotlin.lazy(data))
  }

  override fun <T : Any> lazyNull(key: DataKey<T>) {
    if (key.name !in values) lazyValues.putIfAbsent(key.name, lazyOf(null))
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> get(key: DataKey<T>): T? = getData(key.name) as T?

  override fun getData(dataId: String): Any? = values[dataId] ?: lazyValues[dataId]?.value
}

object CommonDataKeys {
  @JvmField val PROJECT: DataKey<Project> = DataKey.create("project")
  @JvmField val EDITOR: DataKey<Editor> = DataKey.create("editor")
  @JvmField val VIRTUAL_FILE: DataKey<VirtualFile> = DataKey.create("virtualFile")
  @JvmField val VIRTUAL_FILE_ARRAY: DataKey<Array<VirtualFile>> = DataKey.create("virtualFileArray")
  @JvmField val NAVIGATABLE_ARRAY: DataKey<Array<Navigatable>> = DataKey.create("navigatableArray")
}

object PlatformCoreDataKeys {
  @JvmField val SELECTED_ITEM: DataKey<Any> = DataKey.create("selectedItem")
  @JvmField val SELECTED_ITEMS: DataKey<Array<out Any>> = DataKey.create("selectedItems")
  @JvmField val MODULE: DataKey<Module> = DataKey.create("module")
}

object PlatformDataKeys {
  @JvmField val COPY_PROVIDER: DataKey<CopyProvider> = DataKey.create("copyProvider")
  @JvmField val CUT_PROVIDER: DataKey<CutProvider> = DataKey.create("cutProvider")
  @JvmField val PASTE_PROVIDER: DataKey<PasteProvider> = DataKey.create("pasteProvider")
  @JvmField val DELETE_ELEMENT_PROVIDER: DataKey<DeleteProvider> = DataKey.create("deleteElementProvider")
  @JvmField val VIRTUAL_FILE_ARRAY: DataKey<Array<VirtualFile>> = CommonDataKeys.VIRTUAL_FILE_ARRAY
}

object LangDataKeys {
  @JvmField val IDE_VIEW: DataKey<IdeView> = DataKey.create("ideView")
  @JvmField val PSI_ELEMENT: DataKey<PsiElement> = DataKey.create("psiElement")
  @JvmField val PSI_ELEMENT_ARRAY: DataKey<Array<PsiElement>> = DataKey.create("psiElementArray")
  @JvmField val PASTE_TARGET_PSI_ELEMENT: DataKey<PsiElement> = DataKey.create("pasteTargetPsiElement")
  @JvmField val MODULE_CONTEXT: DataKey<Module> = DataKey.create("moduleContext")
  @JvmField val MODULE_CONTEXT_ARRAY: DataKey<Array<Module>> = DataKey.create("moduleContextArray")
}
