package com.intellij.openapi.ui;

// Stand-in for the host's updater of a list component's items in the background.
public interface GenericListComponentUpdater<T> {
  void paintBusy(boolean paintBusy);
}
