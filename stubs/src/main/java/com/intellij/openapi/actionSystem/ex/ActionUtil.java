// Stand-in for the host platform's ActionUtil: updates and performs an action with an event.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public final class ActionUtil {
  private ActionUtil() {}

  public static void updateAction(AnAction action, AnActionEvent event) { action.update(event); }

  public static void performAction(AnAction action, AnActionEvent event) { action.actionPerformed(event); }
}
