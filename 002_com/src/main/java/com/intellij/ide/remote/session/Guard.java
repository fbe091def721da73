package com.intellij.ide.remote.session;

import com.intellij.ide.remote.AccountUser;

public class Guard {
  public static AccountUser[] users() { return null; }
}
