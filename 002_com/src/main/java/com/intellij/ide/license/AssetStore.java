package com.intellij.ide.license;

import com.intellij.account.licensing.AgreementInfo;

public interface AssetStore {
  boolean exists(long key);
  boolean delete(long key);
  void write(long key, AgreementInfo agreementInfo);
  AgreementInfo read(long key);
  BuildDescriptor fetch(long key);
}
