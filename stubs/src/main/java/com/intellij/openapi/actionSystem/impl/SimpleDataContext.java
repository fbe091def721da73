// Stand-in for the host platform's SimpleDataContext: a data context that holds one project.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

public final class SimpleDataContext {
  private SimpleDataContext() {}

  public static DataContext getProjectContext(Project project) {
    return id -> CommonDataKeys.PROJECT.getName().equals(id) ? project : null;
  }
}
