package com.intellij.ide.consent2;

import com.intellij.ide.remote.session.RemoteRuntime;

public class ActionRequest {
  public static final RemoteRuntime<ActionRequest> DATA_KEY = new RemoteRuntime<>();
}
