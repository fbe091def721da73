// Stand-in for the host's editor gutter component.
package com.intellij.openapi.editor.ex

import com.intellij.openapi.editor.Editor
import javax.swing.JComponent

open class EditorGutterComponentEx(val editor: Editor) : JComponent()
