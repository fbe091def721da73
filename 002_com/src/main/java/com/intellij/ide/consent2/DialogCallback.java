package com.intellij.ide.consent2;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.RemoteTarget;

public interface DialogCallback {
  String getText(int number, char part1, short part2, RemoteTarget remoteTarget);
  String findLabel(RemoteTarget remoteTarget, int number, char part1, short part2);
  String formatTitle(AgreementInfo agreementInfo, long key);
  String describeNode(AgreementInfo agreementInfo, int number, char part1, short part2);
  String formatDateRange(long key, AgreementInfo agreementInfo);
  String getDescription(int number, AgreementInfo agreementInfo, char part1, short part2);
  String getTooltip(long key, AgreementInfo agreementInfo);
  String getHint(AgreementInfo agreementInfo, RemoteTarget remoteTarget, long key);
}
