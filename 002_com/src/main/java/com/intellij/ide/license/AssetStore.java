package com.intellij.ide.license;

import com.intellij.account.licensing.AgreementInfo;

public interface AssetStore {
  boolean exists(long a);
  boolean delete(long a);
  void write(long a, AgreementInfo b);
  AgreementInfo read(long a);
  BuildDescriptor fetch(long a);
}
