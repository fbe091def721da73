package com.intellij.ide.license;

import com.intellij.ide.r.N.o;
import com.intellij.ide.r.w;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** A licensed session of a client with a backend; the session's checks run through members found by id. */
public abstract class rt {
  final w descriptor;
  final List<?> productPlugins;
  final boolean pluginProduct;
  final List<o> backendPlugins;
  final String flsUrl;
  final CompletableFuture<Project> defaultProject;
  final BiConsumer<Project, Boolean> onLicenseCheckFailed;
  final BiConsumer<Object, LicensingFacade> onLicensingFacade;
  final File configDir;

  rt(w descriptor, List<?> productPlugins, boolean pluginProduct, List<o> backendPlugins, String flsUrl,
     CompletableFuture<Project> defaultProject, BiConsumer<Project, Boolean> onLicenseCheckFailed,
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
