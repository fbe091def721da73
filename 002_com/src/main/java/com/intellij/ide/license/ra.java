package com.intellij.ide.license;

import com.intellij.ide.r.N.o;
import com.intellij.ide.r.w;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** A licensed session for a product: the product itself carries the licence. */
public final class ra extends rt {
  final w descriptor;
  final boolean pluginProduct;
  final List<?> productPlugins;
  final String edition;
  final List<o> backendPlugins;
  final String flsUrl;
  final CompletableFuture<Project> defaultProject;
  final BiConsumer<Project, Boolean> onLicenseCheckFailed;
  final BiConsumer<Object, LicensingFacade> onLicensingFacade;
  final File configDir;

  public ra(int keyHigh, char keyMiddle, w descriptor, boolean pluginProduct, List<?> productPlugins, boolean pluginProductAgain,
            String edition, List<o> backendPlugins, String flsUrl, CompletableFuture<Project> defaultProject, short keyLow,
            BiConsumer<Project, Boolean> onLicenseCheckFailed, BiConsumer<Object, LicensingFacade> onLicensingFacade, File configDir) {
    this.descriptor = descriptor;
    this.pluginProduct = pluginProduct;
    this.productPlugins = productPlugins;
    this.edition = edition;
    this.backendPlugins = backendPlugins;
    this.flsUrl = flsUrl;
    this.defaultProject = defaultProject;
    this.onLicenseCheckFailed = onLicenseCheckFailed;
    this.onLicensingFacade = onLicensingFacade;
    this.configDir = configDir;
  }
}
