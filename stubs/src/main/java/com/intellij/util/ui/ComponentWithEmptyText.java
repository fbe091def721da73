package com.intellij.util.ui;

// Stand-in for the host's components that show a text while empty.
public interface ComponentWithEmptyText {
  StatusText getEmptyText();
}
