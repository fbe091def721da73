package com.intellij.ide.remote.session;

import com.intellij.ide.remote.model.ProxyComponent;
import com.intellij.ide.remote.model.ProxyConnection;
import com.intellij.ide.remote.model.SettingsComponent;
import com.intellij.remoting.client.ClientSession;

public class ConnectionResult {
  public ConnectionResult(ProxyComponent proxyComponent, ProxyConnection proxyConnection) {}
  public ConnectionResult(SettingsComponent settingsComponent, ClientSession clientSession) {}
}
