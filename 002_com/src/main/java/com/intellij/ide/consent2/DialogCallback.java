package com.intellij.ide.consent2;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.RemoteTarget;

public interface DialogCallback {
  String getText(int a, char b, short c, RemoteTarget d);
  String findLabel(RemoteTarget a, int b, char c, short d);
  String formatTitle(AgreementInfo a, long b);
  String describeNode(AgreementInfo a, int b, char c, short d);
  String formatDateRange(long a, AgreementInfo b);
  String getDescription(int a, AgreementInfo b, char c, short d);
  String getTooltip(long a, AgreementInfo b);
  String getHint(AgreementInfo a, RemoteTarget b, long c);
}
