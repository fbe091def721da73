package com.intellij.ide.license;

public class BuildDescriptor extends com.intellij.account.licensing.AgreementInfo {
  public BuildDescriptor(long a, String b, long c, String d, String e, int f, String g, String h, String i) {}
}
