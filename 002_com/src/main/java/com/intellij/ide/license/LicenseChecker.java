package com.intellij.ide.license;

import com.intellij.ide.remote.RemoteTarget;

import com.intellij.account.licensing.AgreementInfo;
import java.util.Date;

public interface LicenseChecker {
  boolean isBundled(long a);
  boolean isDevelopedByJetBrains(long a);
  AgreementInfo createHandle(int a, char b, short c, String d);
  BuildDescriptor createDescriptor(String a, long b, String c, long d, String e, int f, String g, String h, String i);
  DescriptorFilter createFilter();
  AssetStore getPluginEntry(long a);
  int getPriority(long a);
  RemoteTarget getDescriptor(long a);
  Date getBuildDate(int a, char b, short c);
}
