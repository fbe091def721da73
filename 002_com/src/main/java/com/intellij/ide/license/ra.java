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
  final String edition;

  public ra(int keyHigh, char keyMiddle, w descriptor, boolean pluginProduct, List<?> productPlugins, boolean pluginProductAgain,
            String edition, List<o> backendPlugins, String flsUrl, CompletableFuture<Project> defaultProject, short keyLow,
            BiConsumer<Project, Boolean> onLicenseCheckFailed, BiConsumer<Object, LicensingFacade> onLicensingFacade, File configDir) {
    super(descriptor, productPlugins, pluginProduct, backendPlugins, flsUrl, defaultProject, onLicenseCheckFailed, onLicensingFacade, configDir);
    this.edition = edition;
  }
}
