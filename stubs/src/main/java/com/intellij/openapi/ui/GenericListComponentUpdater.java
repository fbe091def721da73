package com.intellij.openapi.ui;

import java.util.List;

// Stand-in for the host's updater of a list component's items in the background.
public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> data);

  void paintBusy(boolean paintBusy);
}
