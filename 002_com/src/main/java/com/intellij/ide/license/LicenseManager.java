package com.intellij.ide.license;

public class LicenseManager {
  public static int flowState() { return 0; }
  public static int altFlowState() { return 0; }
}
