// Stand-in for the rd platform's conversions between AWT values and lux models.
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxCursor
import com.jetbrains.rd.ide.model.LxPoint
import com.jetbrains.rd.ide.model.LxRect
import com.jetbrains.rd.ide.model.LxSize
import com.jetbrains.rd.ide.model.LxTextAntiAliasing
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.RenderingHints

fun LxSize.fromLx(): Dimension = Dimension(width, height)

fun Dimension.toLx(): LxSize = LxSize(width, height)

fun LxPoint.fromLx(): Point = Point(x, y)

fun Point.toLx(): LxPoint = LxPoint(x, y)

/** The point in whole pixels. */
fun LxPoint.fromLxInt(): Point = Point(x, y)

/** The lux cursor closest to this predefined cursor. */
fun Cursor.toLx(): LxCursor = when (type) {
  Cursor.HAND_CURSOR -> LxCursor.Hand
  Cursor.TEXT_CURSOR -> LxCursor.Text
  Cursor.WAIT_CURSOR -> LxCursor.Wait
  Cursor.MOVE_CURSOR -> LxCursor.Move
  Cursor.E_RESIZE_CURSOR, Cursor.W_RESIZE_CURSOR -> LxCursor.ResizeHorizontal
  Cursor.N_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR -> LxCursor.ResizeVertical
  else -> LxCursor.Default
}

fun LxRect.fromLx(): Rectangle = Rectangle(x, y, width, height)

fun LxCursor.fromLx(): Cursor = Cursor.getPredefinedCursor(
  when (this) {
    LxCursor.Default -> Cursor.DEFAULT_CURSOR
    LxCursor.Hand -> Cursor.HAND_CURSOR
    LxCursor.Text -> Cursor.TEXT_CURSOR
    LxCursor.Wait -> Cursor.WAIT_CURSOR
    LxCursor.Move -> Cursor.MOVE_CURSOR
    LxCursor.ResizeHorizontal -> Cursor.E_RESIZE_CURSOR
    LxCursor.ResizeVertical -> Cursor.N_RESIZE_CURSOR
  })

fun textAntiAliasingHintToLx(hint: Any?): LxTextAntiAliasing = when (hint) {
  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, null -> LxTextAntiAliasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> LxTextAntiAliasing.Greyscale
  else -> LxTextAntiAliasing.Subpixel
}

fun toAwtHint(antiAliasing: LxTextAntiAliasing): Any = when (antiAliasing) {
  LxTextAntiAliasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAntiAliasing.Greyscale -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAntiAliasing.Subpixel -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

fun fractionalMetricsEnabled(hint: Any?): Boolean = hint == RenderingHints.VALUE_FRACTIONALMETRICS_ON

fun fractionalMetricsAwtHint(enabled: Boolean): Any =
  if (enabled) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
