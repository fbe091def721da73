package com.intellij.licensing.base;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.license.EncryptedValue;
import com.intellij.ide.license.InvalidLicenseException;
import java.util.Date;

/** A licence: its product, holder, dates and the checks on them; each kind of licence answers them itself. */
public abstract class AbstractLicense extends AgreementInfo {
  public abstract String getProductCode(long key);
  public abstract EncryptedValue getToken(long key);
  public abstract String getUserName(long key);
  public abstract Date getValidFrom(long key);
  public abstract boolean isLicensed(long key);
  public abstract boolean checkFeature(long key, boolean flag);
  public abstract Date parseDate(int number, char part1, short part2);
  public abstract String getName(long key);
  public abstract boolean isTrial(long key);
  public abstract boolean isExpired(long key);
  public abstract boolean isActive(int number, char part1, short part2);
  public abstract boolean isPerpetual(long key);
  public abstract boolean isOffline(long key);
  public abstract boolean hasPermission(int number, char part1, short part2);
  public abstract int getSeatCount(long key);
  public abstract Date parseTimestamp(int number, char part1, short part2);
}
