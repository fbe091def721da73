package com.intellij.openapi.application;

// Stand-in for the host platform's ApplicationNamesInfo: the product name, taken from the idea.product.name property.
public final class ApplicationNamesInfo {
  private static final ApplicationNamesInfo INSTANCE = new ApplicationNamesInfo();

  public static ApplicationNamesInfo getInstance() { return INSTANCE; }

  public String getFullProductName() { return System.getProperty("idea.product.name", ""); }
}
