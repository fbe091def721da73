package com.intellij.ide.license;

import com.intellij.ide.remote.RemoteTarget;

import com.intellij.account.licensing.AgreementInfo;
import java.util.Date;

public interface LicenseChecker {
  boolean isBundled(long key);
  boolean isDevelopedByJetBrains(long key);
  AgreementInfo createHandle(int number, char part1, short part2, String text);
  BuildDescriptor createDescriptor(String text1, long key1, String text2, long key2, String text3, int number, String text4, String text5, String text6);
  DescriptorFilter createFilter();
  AssetStore getPluginEntry(long key);
  int getPriority(long key);
  RemoteTarget getDescriptor(long key);
  Date getBuildDate(int number, char part1, short part2);
}
