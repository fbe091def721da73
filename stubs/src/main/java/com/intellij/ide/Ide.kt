// Stand-in for the host's IDE-level services: the event queue, views, copy/paste delegation and the contexts of select-in targets.
package com.intellij.ide

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import java.awt.AWTEvent
import java.awt.Component
import java.awt.EventQueue
import java.awt.Toolkit
import javax.swing.JComponent

/** The AWT event queue of the IDE: events are dispatched through it. */
class IdeEventQueue private constructor() {
  /** Dispatches [event] to its source at once on the event dispatch thread, else posts it there. */
  fun dispatchEvent(event: AWTEvent) {
    val source = event.source as? Component
    if (EventQueue.isDispatchThread() && source != null) source.dispatchEvent(event) else Toolkit.getDefaultToolkit().systemEventQueue.postEvent(event)
  }

  companion object {
    private val instance = IdeEventQueue()

    @JvmStatic
    fun getInstance(): IdeEventQueue = instance
  }
}

/** The directories a view offers to create elements in. */
interface IdeView {
  fun getDirectories(): Array<PsiDirectory>
  fun getOrChooseDirectory(): PsiDirectory?
}

/** Copies, cuts and pastes the elements a component has selected; the stand-in keeps them on its own clipboard. */
abstract class CopyPasteDelegator(private val project: Project, private val component: JComponent) {
  protected abstract fun getSelectedElements(dataContext: DataContext): Array<out PsiElement>

  val copyProvider: CopyProvider = object : CopyProvider {
    override fun performCopy(dataContext: DataContext) {
      clipboard = getSelectedElements(dataContext).toList()
    }

    override fun isCopyEnabled(dataContext: DataContext): Boolean = getSelectedElements(dataContext).isNotEmpty()
  }

  val cutProvider: CutProvider = object : CutProvider {
    override fun performCut(dataContext: DataContext) = copyProvider.performCopy(dataContext)

    override fun isCutEnabled(dataContext: DataContext): Boolean = copyProvider.isCopyEnabled(dataContext)
  }

  val pasteProvider: PasteProvider = object : PasteProvider {
    override fun performPaste(dataContext: DataContext) {}

    override fun isPastePossible(dataContext: DataContext): Boolean = clipboard.isNotEmpty()

    override fun isPasteEnabled(dataContext: DataContext): Boolean = isPastePossible(dataContext)
  }

  companion object {
    @Volatile
    var clipboard: List<PsiElement> = emptyList()
      private set
  }
}


