package com.jetbrains.rdserver

import com.intellij.DynamicBundle
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.RichTextModel
import java.awt.Color

object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}

/** This text as rich text of one part in the style and colour of [attributes]. */
fun String.toRichText(attributes: SimpleTextAttributes): RichTextModel =
  RichTextModel(listOf(RichTextModel.Part(this, attributes.style, attributes.fgColor?.rgb)))

/** This text as plain rich text, in [foreground] when one is given (else in the client's default colour). */
fun String.toRichText(foreground: Color?): RichTextModel = toRichText(SimpleTextAttributes(SimpleTextAttributes.STYLE_PLAIN, foreground))
