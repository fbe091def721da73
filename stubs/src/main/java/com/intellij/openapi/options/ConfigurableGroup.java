package com.intellij.openapi.options;

// Stand-in for the host's groups of settings pages.
public interface ConfigurableGroup {
  String getDisplayName();

  Configurable[] getConfigurables();
}
