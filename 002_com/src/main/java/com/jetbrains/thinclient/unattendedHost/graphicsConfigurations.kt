package com.jetbrains.thinclient.unattendedHost

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.ide.model.LxRect
import java.awt.GraphicsConfiguration

/** The screen of this configuration as the backend's lux model describes it. */
fun GraphicsConfiguration.toModel(): LxGraphicsConfiguration =
  bounds.let { LxGraphicsConfiguration(LxRect(it.x, it.y, it.width, it.height), defaultTransform.scaleX) }
