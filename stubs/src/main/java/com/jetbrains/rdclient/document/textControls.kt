// Stand-in for the rd client's binding of editors to backend text control models.
package com.jetbrains.rdclient.document

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.TextControlModel

val TEXT_CONTROL_MODEL: Key<TextControlModel> = Key.create("rdclient.textControlModel")

/** The backend text control this editor is bound to, if any. */
fun Editor.getTextControlModel(): TextControlModel? = getUserData(TEXT_CONTROL_MODEL)
