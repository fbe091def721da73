package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.util.threading.coroutines.launch
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import javax.swing.tree.TreePath

/**
 * Selects a file in a backend-driven pane: the backend names the node that shows it.
 */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> {
    val promise = AsyncPromise<TreePath>()
    val binding = pane.binding
    binding.lifetime.launch {
      try {
        val id = binding.model.findNode.startSuspending(binding.lifetime, file.path)
        if (id == null) promise.setError(NoSuchElementException("${file.path} is not in ${binding.model.name}"))
        else pane.select(id, requestFocus).onSuccess(promise::setResult).onError(promise::setError)
      }
      catch (e: Throwable) {
        promise.setError(e)
      }
    }
    return promise
  }

  override fun toString(): String = pane.title
}
