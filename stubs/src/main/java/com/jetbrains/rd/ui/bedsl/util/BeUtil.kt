// Stand-in for the helpers of backend-driven UI: sizes without the host's scaling, and popup positions.
package com.jetbrains.rd.ui.bedsl.util

import com.intellij.openapi.ui.popup.Balloon
import com.jetbrains.rd.ide.model.BePopupPosition

object BeUtil {
  /** [size] without the host's UI scale (the stand-in does not scale). */
  @JvmStatic
  fun descale(size: Int): Int = size

  @JvmStatic
  fun toBePosition(position: Balloon.Position?): BePopupPosition = when (position) {
    Balloon.Position.below -> BePopupPosition.Below
    Balloon.Position.above -> BePopupPosition.Above
    Balloon.Position.atLeft -> BePopupPosition.AtLeft
    Balloon.Position.atRight -> BePopupPosition.AtRight
    null -> BePopupPosition.Auto
  }
}
