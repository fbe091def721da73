// Stand-in for the rd platform's port forwarding of one client: a service of the client's session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.client.ClientAppSession;

import java.util.List;

public interface PerClientPortForwardingManager {
  List<ForwardedPort> getPorts();

  static PerClientPortForwardingManager getInstance(ClientAppSession session) {
    PerClientPortForwardingManager manager = session.getService(PerClientPortForwardingManager.class);
    if (manager == null) throw new IllegalStateException("No port forwarding in " + session);
    return manager;
  }
}
