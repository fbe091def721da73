package com.intellij.ide.license;

import com.intellij.ide.r.N.o;
import com.intellij.ide.r.w;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** A licensed session for a plug-in product: the backend's plug-ins carry the licence. */
public final class r4 extends rt {
  public r4(w descriptor, int keyHigh, char keyMiddle, short keyLow, List<?> productPlugins, boolean pluginProduct, List<o> backendPlugins,
            String flsUrl, CompletableFuture<Project> defaultProject, BiConsumer<Project, Boolean> onLicenseCheckFailed,
            BiConsumer<Object, LicensingFacade> onLicensingFacade, File configDir) {
    super(descriptor, productPlugins, pluginProduct, backendPlugins, flsUrl, defaultProject, onLicenseCheckFailed, onLicensingFacade, configDir);
  }
}
