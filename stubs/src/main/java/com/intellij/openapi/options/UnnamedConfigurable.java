// Stand-in for the host's settings editors: a component whose changes are applied, reset or checked.
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface UnnamedConfigurable {
  default JComponent createComponent() { return null; }

  default boolean isModified() { return false; }

  default void apply() throws ConfigurationException {}

  default void reset() {}

  default void disposeUIResources() {}
}
