// Stand-in for the host's marking of editors whose text lives on the backend.
package com.intellij.ide.rpc

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key

val BIND_TO_BACKEND: Key<Boolean> = Key.create("editor.bindToBackend")

/** Whether this editor was opened for a document of the backend. */
fun Editor.shouldBindToBackend(): Boolean = getUserData(BIND_TO_BACKEND) == true
