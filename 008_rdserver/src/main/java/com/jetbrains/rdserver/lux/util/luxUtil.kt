package com.jetbrains.rdserver.lux.util

import com.intellij.ide.DataManager
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.GraphicsConfiguration
import javax.swing.JComponent

/** The client screen this model describes. */
fun LxGraphicsConfiguration.fromModel(): GraphicsConfiguration = LuxGraphicsConfiguration(this)

/**
 * The control that shows [component] to the client [session] directly, as a backend control, while [lifetime] lasts.
 * With [dataContext], the component's data is that of [dataContext] (the settings dialog's, say).
 */
fun createDirectTransferComponent(lifetime: Lifetime, session: ClientAppSession, component: Component, dataContext: JComponent? = null): BeControl {
  if (dataContext != null && component is JComponent) {
    lifetime.bracketIfAlive({
      DataManager.registerDataProvider(component) { dataId -> DataManager.getInstance().getDataContext(dataContext).getData(dataId) }
    }, { DataManager.removeDataProvider(component) })
  }
  return component.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.LUX), lifetime)
}
