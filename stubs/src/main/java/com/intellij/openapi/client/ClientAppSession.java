// Stand-in for the host's application-level client session: a client's services and its sessions in the open projects.
package com.intellij.openapi.client;

import java.util.List;

public interface ClientAppSession extends ClientSession {
  List<ClientProjectSession> getProjectSessions();
}
