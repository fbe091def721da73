package com.intellij.ide.remote.ui;

import com.intellij.ide.consent2.RemoteSession;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/** The list of targets of a dialog step. */
final class ItemList<T> extends JList<T> {
  private final RemoteSession session;
  private boolean expandableItems = true;

  ItemList(DefaultListModel<T> model, RemoteSession session, long key) {
    super(model);
    this.session = session;
  }

  void setExpandableItemsEnabled(boolean enabled) { expandableItems = enabled; }
}
