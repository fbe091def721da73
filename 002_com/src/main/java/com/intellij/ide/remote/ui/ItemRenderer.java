package com.intellij.ide.remote.ui;

public class ItemRenderer {
  public ItemRenderer(Object value, long key) {}
}
