package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.session.RemoteSession2;
import com.intellij.ui.components.JBPanel;

/** Base of the settings pages of a remote session: a Swing panel told when its fields change. */
public abstract class SessionPanel<T> extends JBPanel<SessionPanel<T>> {
  protected final RemoteSession2 session;

  SessionPanel(int keyHigh, char keyMid, RemoteSession2 session, short keyLow) { this.session = session; }

  /** Opaque flag: null on the normal path. */
  static String flowFlag() { return null; }

  abstract void onChanged(long key);
}
