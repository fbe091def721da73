package com.intellij.licensing.base;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.license.EncryptedValue;
import com.intellij.ide.license.InvalidLicenseException;
import java.util.Date;

public class AbstractLicense extends AgreementInfo {
  public String getProductCode(long a) { return null; }
  public EncryptedValue getToken(long a) { return null; }
  public String getUserName(long a) { return null; }
  public Date getValidFrom(long a) { return null; }
  public boolean isLicensed(long a) { return false; }
  public boolean checkFeature(long a, boolean b) { return false; }
  public Date parseDate(int a, char b, short c) { return null; }
  public String getName(long a) { return null; }
  public boolean isTrial(long a) { return false; }
  public boolean isExpired(long a) { return false; }
  public boolean isActive(int a, char b, short c) { return false; }
  public boolean isPerpetual(long a) { return false; }
  public boolean isOffline(long a) { return false; }
  public boolean hasPermission(int a, char b, short c) { return false; }
  public int getSeatCount(long a) { return 0; }
  public Date parseTimestamp(int a, char b, short c) { return null; }
  public RuntimeException checked(InvalidLicenseException a) { return null; }
}
