package com.intellij.openapi.client;

import java.util.List;

// Stand-in for the host's application-level client session: a client's services and its sessions in the open projects.
public interface ClientAppSession extends ClientSession {
  List<ClientProjectSession> getProjectSessions();
}
