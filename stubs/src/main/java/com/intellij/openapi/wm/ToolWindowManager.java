// Stand-in for the host's tool-window manager: a project has one per client; the current client's is handed out.
package com.intellij.openapi.wm;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.client.ClientProjectSession;
import com.intellij.openapi.client.ClientSessionsManager;
import com.intellij.openapi.project.Project;

public abstract class ToolWindowManager {
  public abstract ToolWindow getToolWindow(String id);

  public abstract String[] getToolWindowIds();

  public static ToolWindowManager getInstance(Project project) {
    ClientProjectSession session = ClientSessionsManager.getProjectSession(project, ClientId.Companion.getCurrent());
    ToolWindowManager manager = session == null ? null : session.getService(ToolWindowManager.class);
    if (manager == null) manager = project.getService(ToolWindowManager.class);
    if (manager == null) throw new IllegalStateException("No tool-window manager in " + project);
    return manager;
  }
}
