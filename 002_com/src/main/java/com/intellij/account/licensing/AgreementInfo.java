package com.intellij.account.licensing;

public class AgreementInfo {
}
