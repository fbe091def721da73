package com.jetbrains.rdserver.filters

import com.intellij.openapi.editor.colors.EditorColorsScheme
import com.intellij.openapi.editor.colors.TextAttributesKey
import com.intellij.openapi.editor.markup.TextAttributes

/** The key whose attributes in this scheme are [attributes], so that a client can draw them with its own scheme. */
fun EditorColorsScheme.tryRecoverKey(attributes: TextAttributes?): TextAttributesKey? {
  if (attributes == null) return null
  return TextAttributesKey.getAllKeys().firstOrNull { getAttributes(it) == attributes }
}
