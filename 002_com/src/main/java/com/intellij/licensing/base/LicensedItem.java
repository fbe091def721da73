package com.intellij.licensing.base;

import com.intellij.account.licensing.AgreementInfo;
import java.util.Date;

public class LicensedItem extends AgreementInfo {
  public Date getDate(int a, char b, short c) { return null; }
  public boolean isVisible(long a) { return false; }
  public boolean isActive(long a) { return false; }
  public boolean isReady(int a, char b, short c) { return false; }
  public boolean isHidden(long a) { return false; }
  public boolean isLocked(long a) { return false; }
  public String getSuffix(long a) { return null; }
}
