package com.intellij.ide.remote.ui;

public class ItemRenderer {
  public ItemRenderer(Object a, long b) {}
}
