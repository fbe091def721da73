package com.intellij.ide.remote.session.proxy;

import com.intellij.ide.remote.AccountUser;

public class ModelRegistry {
  public static AccountUser[] users() { return null; }
}
