// Stand-in for the host's tool-window manager implementation: registered windows, shown, hidden and activated by id.
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToolWindowManagerImpl extends ToolWindowManager {
  private final Map<String, ToolWindow> toolWindows = new LinkedHashMap<>();
  private String activeId;

  public synchronized void registerToolWindow(ToolWindow toolWindow) { toolWindows.put(toolWindow.getId(), toolWindow); }

  @Override
  public synchronized ToolWindow getToolWindow(String id) { return toolWindows.get(id); }

  @Override
  public synchronized String[] getToolWindowIds() { return toolWindows.keySet().toArray(new String[0]); }

  public synchronized String getActiveToolWindowId() { return activeId; }

  public void activateToolWindow(String id, Runnable runnable, boolean autoFocusContents) {
    synchronized (this) { activeId = id; }
    if (runnable != null) runnable.run();
  }

  public void showToolWindow(String id) {}

  public void hideToolWindow(String id, boolean hideSide) {
    synchronized (this) { if (id.equals(activeId)) activeId = null; }
  }

  public synchronized void unregisterToolWindow(String id) {
    toolWindows.remove(id);
    if (id.equals(activeId)) activeId = null;
  }
}
