package com.intellij.ide.remote.session;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.RemoteEnvironment;

public class RemoteRuntime<T> {
  public static AccountUser[] getAccountUsers() { return null; }
  public static void setAccountUsers(AccountUser[] accountUsers) {}
  public static AccountUser[] users() { return null; }
  public static RemoteEnvironment[] environments() { return null; }
}
