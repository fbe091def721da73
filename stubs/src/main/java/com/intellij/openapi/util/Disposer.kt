// Stand-in for the host's Disposer: a tree of disposables; disposing one disposes its children first, once.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap

object Disposer {
  private val children = IdentityHashMap<Disposable, MutableList<Disposable>>()
  private val disposed = Collections.newSetFromMap(WeakHashMap<Disposable, Boolean>())

  @JvmStatic
  fun newDisposable(): Disposable = newDisposable("newDisposable")

  @JvmStatic
  fun newDisposable(debugName: String): Disposable = object : Disposable {
    override fun dispose() {}
    override fun toString() = debugName
  }

  /** Makes [child] end with [parent]; a child of an already disposed parent is disposed at once. */
  @JvmStatic
  fun register(parent: Disposable, child: Disposable) {
    val parentGone = synchronized(this) {
      if (parent in disposed) true else { children.getOrPut(parent) { ArrayList() }.add(child); false }
    }
    if (parentGone) dispose(child)
  }

  @JvmStatic
  fun isDisposed(disposable: Disposable): Boolean = synchronized(this) { disposable in disposed }

  @JvmStatic
  fun dispose(disposable: Disposable) {
    val kids = synchronized(this) {
      if (!disposed.add(disposable)) return
      children.remove(disposable).orEmpty()
    }
    kids.asReversed().forEach(::dispose)
    disposable.dispose()
  }
}
