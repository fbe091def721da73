package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.util.Consumer
import com.intellij.util.Function
import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeLabel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.awt.Font
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree

/**
 * The items of a chooser popup's list, tree or table as a client shows them, and what happens when the client chooses some.
 */
class BeListPopupContentProvider<T> private constructor(private val component: JComponent, private val items: () -> List<Any?>) {
  constructor(list: JList<T>) : this(list, { (0 until list.model.size).map { list.model.getElementAt(it) } })

  constructor(tree: JTree) : this(tree, { (0 until tree.rowCount).map { tree.getPathForRow(it)?.lastPathComponent } })

  constructor(table: JTable) : this(table, { (0 until table.rowCount).map { table.getValueAt(it, 0) } })

  private var itemChosenCallback: Consumer<in T>? = null
  private var itemsChosenCallback: Consumer<in MutableSet<out T>>? = null
  private var itemChosenRunnable: Runnable? = null
  private var itemSelectedCallback: Consumer<in T>? = null
  private var namer: Function<in T, out String?>? = null

  var isFilterAlwaysVisible: Boolean = false
    private set
  var isAutoSelectIfEmpty: Boolean = true
    private set
  var shouldScrollToPreselectedValue: Boolean = true
    private set
  var isCloseOnEnter: Boolean = true
    private set
  var isAutoselectOnMove: Boolean = true
    private set
  var font: Font? = null
    private set

  /** A tree or a table can be large: its popup may be resized. */
  fun modifySettings(settings: BePopupSettings) {
    if (component !is JList<*>) settings.resizable = true
  }

  fun setItemChosenCallBack(callback: Consumer<in T>) {
    itemChosenCallback = callback
  }

  fun setItemsChosenCallBack(callback: Consumer<in MutableSet<out T>>) {
    itemsChosenCallback = callback
  }

  fun setItemChosenRunnable(runnable: Runnable) {
    itemChosenRunnable = runnable
  }

  fun setItemSelectedCallback(callback: Consumer<in T>?) {
    itemSelectedCallback = callback
  }

  fun setNamerForFiltering(namer: Function<in T, out String?>?) {
    this.namer = namer
  }

  fun setFilterAlwaysVisible(visible: Boolean) {
    isFilterAlwaysVisible = visible
  }

  fun setAutoSelectIfEmpty(autoSelect: Boolean) {
    isAutoSelectIfEmpty = autoSelect
  }

  fun setShouldScrollToPreselectedValue(shouldScroll: Boolean) {
    shouldScrollToPreselectedValue = shouldScroll
  }

  fun setFont(font: Font?) {
    this.font = font
  }

  fun setCloseOnEnter(closeOnEnter: Boolean) {
    isCloseOnEnter = closeOnEnter
  }

  fun setAutoselectOnMove(autoselect: Boolean) {
    isAutoselectOnMove = autoselect
  }

  /** The name the client shows (and filters) [item] by. */
  @Suppress("UNCHECKED_CAST")
  fun nameOf(item: Any?): String = namer?.`fun`(item as T) ?: item.toString()

  /** The client's list of the items, with nothing selected yet. */
  fun createContent(lifetime: Lifetime): BeComboBox {
    val labels = items().map { item -> BeLabel().also { it.text.set(nameOf(item)) } }
    val combo = BeComboBox(labels, Property(-1))
    combo.selectedIndex.change.advise(lifetime) { index -> itemAt(index)?.let { itemSelectedCallback?.consume(it) } }
    return combo
  }

  @Suppress("UNCHECKED_CAST")
  private fun itemAt(index: Int): T? = items().getOrNull(index) as T?

  /** The client chose the items at [indices]: the callbacks get them. */
  fun choose(indices: List<Int>) {
    val chosen = indices.mapNotNull(::itemAt)
    chosen.firstOrNull()?.let { itemChosenCallback?.consume(it) }
    itemsChosenCallback?.consume(LinkedHashSet(chosen))
    itemChosenRunnable?.run()
  }
}
