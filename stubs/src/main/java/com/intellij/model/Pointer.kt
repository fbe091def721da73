// Stand-in for the host's pointers: a handle that gives back its target later.
package com.intellij.model

interface Pointer<out T> {
  fun dereference(): T?
}
