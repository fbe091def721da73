package com.intellij.ide.consent.ui;

import com.intellij.ide.remote.AccountUser;

public class ConsentLookup {
  public static AccountUser[] accounts() { return null; }
}
