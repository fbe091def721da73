package com.intellij.ide.license;

public class BuildDescriptor extends com.intellij.account.licensing.AgreementInfo {
  public BuildDescriptor(long key1, String text1, long key2, String text2, String text3, int number, String text4, String text5, String text6) {}
}
