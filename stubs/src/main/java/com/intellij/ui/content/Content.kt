// Stand-in for the host's tool-window contents: tabs of components, one selected, with listeners.
package com.intellij.ui.content

import com.intellij.openapi.Disposable
import javax.swing.JComponent

interface Content : Disposable {
  val component: JComponent
  val displayName: String?
  override fun dispose() {}
}

class ContentManagerEvent(val source: ContentManager, val content: Content)

interface ContentManagerListener {
  fun contentAdded(event: ContentManagerEvent) {}
  fun contentRemoved(event: ContentManagerEvent) {}
  fun selectionChanged(event: ContentManagerEvent) {}
}

interface ContentManager : Disposable {
  val component: JComponent
  val contents: Array<Content>
  val selectedContent: Content?
  val contentCount: Int get() = contents.size

  fun addContent(content: Content)
  fun removeContent(content: Content, dispose: Boolean): Boolean
  fun setSelectedContent(content: Content)
  fun addContentManagerListener(listener: ContentManagerListener)
}
