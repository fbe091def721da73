// Stand-in for the host's UI settings: help tooltips and the editor's fractional-metrics hint.
package com.intellij.ide.ui

import java.awt.RenderingHints

class UISettings {
  companion object {
    @Volatile
    var ideHelpTooltipEnabled: Boolean = true

    @JvmStatic
    fun isIdeHelpTooltipEnabled(): Boolean = ideHelpTooltipEnabled

    /** Whether the editor lays text out with fractional metrics. */
    @Volatile
    var editorFractionalMetricsHint: Any = RenderingHints.VALUE_FRACTIONALMETRICS_OFF
  }
}

/** How text is antialiased: in the editor, or in the rest of the UI. */
enum class AntialiasingType(val hint: Any) {
  SUBPIXEL(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  GREYSCALE(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  OFF(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  companion object {
    @Volatile
    var editorType: AntialiasingType = GREYSCALE

    @Volatile
    var ideType: AntialiasingType = GREYSCALE

    /** The text antialiasing hint of the editor (when [inEditor]) or of the UI. */
    @JvmStatic
    fun getKeyForCurrentScope(inEditor: Boolean): Any = (if (inEditor) editorType else ideType).hint
  }
}

/** Hears when the look and feel changes. */
fun interface LafManagerListener {
  fun lookAndFeelChanged(source: Any)

  companion object {
    @JvmField
    val TOPIC: com.intellij.util.messages.Topic<LafManagerListener> =
      com.intellij.util.messages.Topic("LafManagerListener", LafManagerListener::class.java)
  }
}
