package com.intellij.ide.consent2.N;

import com.intellij.ui.components.JBPanel;

/** Base of the card panels: a Swing panel that shows one of its cards. */
public abstract class R<T> extends JBPanel<R<T>> {
  protected final T model;

  R(int keyHigh, char keyMid, T model, short keyLow) { this.model = model; }

  /** Opaque flag: null on the normal path. */
  static String r() { return null; }

  abstract void N(long key);
}
