package com.intellij.ide.remote.session;

import com.intellij.ide.remote.model.ProxyComponent;
import com.intellij.ide.remote.model.ProxyConnection;
import com.intellij.ide.remote.model.SettingsComponent;
import com.intellij.remoting.client.ClientSession;

public class ConnectionResult {
  public ConnectionResult(ProxyComponent a, ProxyConnection b) {}
  public ConnectionResult(SettingsComponent a, ClientSession b) {}
}
