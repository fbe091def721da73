package com.intellij.licensing.base;

import com.intellij.account.licensing.AgreementInfo;
import java.util.Date;

/** An item of a licence and its flags; each kind of item answers them itself. */
public abstract class LicensedItem extends AgreementInfo {
  public abstract Date getDate(int number, char part1, short part2);
  public abstract boolean isVisible(long key);
  public abstract boolean isActive(long key);
  public abstract boolean isReady(int number, char part1, short part2);
  public abstract boolean isHidden(long key);
  public abstract boolean isLocked(long key);
  public abstract String getSuffix(long key);
}
