package com.intellij.ide.remote.model;

import com.intellij.ide.remote.session.SessionHost;
import java.util.List;

public class ConnectionRequest {
  public ConnectionRequest(int a, SessionHost b, char c, ConnectionMode d, List e, short f) {}
}
