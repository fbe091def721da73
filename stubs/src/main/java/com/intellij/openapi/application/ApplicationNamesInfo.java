package com.intellij.openapi.application;

// Stand-in for the host platform's ApplicationNamesInfo: the product name, taken from the host.product.name property.
public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  public String getFullProductName() { return System.getProperty("host.product.name", ""); }
}
