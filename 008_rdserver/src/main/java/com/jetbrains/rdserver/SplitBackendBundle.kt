package com.jetbrains.rdserver

import com.intellij.DynamicBundle
import com.intellij.ui.SimpleTextAttributes
import com.jetbrains.ide.model.uiautomation.BeRichText

object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  @JvmStatic
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}

/** This text as rich text of one part in the style and colour of [attributes]. */
fun String.toRichText(attributes: SimpleTextAttributes): BeRichText =
  BeRichText(listOf(BeRichText.Part(this, attributes.style, attributes.fgColor?.rgb)))
