package com.intellij.ide.consent2;

import com.intellij.ide.remote.AccountUser;

public class ConsentLookup {
  public static AccountUser[] getStates() { return null; }
  public static com.intellij.ide.remote.AccountUser[] getUsers() { return null; }
}
