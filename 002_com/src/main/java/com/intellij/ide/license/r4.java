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
  final w descriptor;
  final List<?> productPlugins;
  final boolean pluginProduct;
  final List<o> backendPlugins;
  final String flsUrl;
  final CompletableFuture<Project> defaultProject;
  final BiConsumer<Project, Boolean> onLicenseCheckFailed;
  final BiConsumer<Object, LicensingFacade> onLicensingFacade;
  final File configDir;

  public r4(w descriptor, int keyHigh, char keyMiddle, short keyLow, List<?> productPlugins, boolean pluginProduct, List<o> backendPlugins,
            String flsUrl, CompletableFuture<Project> defaultProject, BiConsumer<Project, Boolean> onLicenseCheckFailed,
            BiConsumer<Object, LicensingFacade> onLicensingFacade, File configDir) {
    this.descriptor = descriptor;
    this.productPlugins = productPlugins;
    this.pluginProduct = pluginProduct;
    this.backendPlugins = backendPlugins;
    this.flsUrl = flsUrl;
    this.defaultProject = defaultProject;
    this.onLicenseCheckFailed = onLicenseCheckFailed;
    this.onLicensingFacade = onLicensingFacade;
    this.configDir = configDir;
  }
}
