package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.util.Disposer
import com.intellij.ui.content.Content
import com.intellij.ui.content.ContentManager
import com.intellij.ui.content.ContentManagerEvent
import com.intellij.ui.content.ContentManagerListener
import com.intellij.util.ui.ComponentWithEmptyText
import com.intellij.util.ui.StatusText
import java.awt.BorderLayout
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.JPanel

/** The contents of a client's tool window; the selected content's component is shown in [component]. */
class BackendContentManager(private val toolWindow: BackendToolWindow) : ContentManager {
  private val contentList = CopyOnWriteArrayList<Content>()
  private val listeners = CopyOnWriteArrayList<ContentManagerListener>()
  private val panel = ContentPanel()

  override val component: JComponent get() = panel

  override val contents: Array<Content> get() = contentList.toTypedArray()

  override var selectedContent: Content? = null
    private set

  override fun addContent(content: Content) {
    contentList.add(content)
    Disposer.register(this, content)
    listeners.forEach { it.contentAdded(ContentManagerEvent(this, content)) }
    if (selectedContent == null) setSelectedContent(content)
  }

  override fun removeContent(content: Content, dispose: Boolean): Boolean {
    if (!contentList.remove(content)) return false
    if (selectedContent == content) {
      selectedContent = null
      panel.show(null)
      contentList.firstOrNull()?.let(::setSelectedContent)
    }
    listeners.forEach { it.contentRemoved(ContentManagerEvent(this, content)) }
    if (dispose) Disposer.dispose(content)
    return true
  }

  override fun setSelectedContent(content: Content) {
    if (content !in contentList || content == selectedContent) return
    selectedContent = content
    panel.show(content.component)
    listeners.forEach { it.selectionChanged(ContentManagerEvent(this, content)) }
  }

  override fun addContentManagerListener(listener: ContentManagerListener) {
    listeners.add(listener)
  }

  override fun dispose() {
    contentList.clear()
    listeners.clear()
  }

  override fun toString(): String = "contents of ${toolWindow.id}"

  private class ContentPanel : JPanel(BorderLayout()), ComponentWithEmptyText {
    private val emptyText = StatusText()

    override fun getEmptyText(): StatusText = emptyText

    fun show(component: JComponent?) {
      removeAll()
      if (component != null) add(component, BorderLayout.CENTER)
      revalidate()
    }
  }
}
