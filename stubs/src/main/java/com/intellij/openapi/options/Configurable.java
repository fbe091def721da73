// Stand-in for the host's settings pages: a named settings editor (it makes its component, tells whether it was modified, applies and resets).
package com.intellij.openapi.options;

import java.awt.Component;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  /** A page that shows a component of its own above the page. */
  interface TopComponentProvider {
    default boolean isAvailable() { return true; }

    Component getCenterComponent(TopComponentController controller);
  }

  /** What a top component may change in the settings dialog's header. */
  interface TopComponentController {
    void setLeftComponent(Component component);

    default void showProgress(boolean start) {}

    /** The same as [showProgress]. */
    default void setProgress(boolean start) { showProgress(start); }

    void showProject(boolean hasProject);
  }

  /** A page that is of the application or of a project depending on its state. */
  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  /** A page that scrolls by itself. */
  interface NoScroll {}

  /** A page without the dialog's margin. */
  interface NoMargin {}

  /** A wrapping page that says whether it can stand for a page of another class. */
  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> type);
  }
}
