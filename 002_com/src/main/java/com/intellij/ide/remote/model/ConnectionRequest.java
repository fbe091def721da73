package com.intellij.ide.remote.model;

import com.intellij.ide.remote.session.SessionHost;
import java.util.List;

public class ConnectionRequest {
  public ConnectionRequest(int number, SessionHost sessionHost, char part1, ConnectionMode connectionMode, List list, short part2) {}
}
