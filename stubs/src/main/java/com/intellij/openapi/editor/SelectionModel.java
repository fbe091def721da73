package com.intellij.openapi.editor;

// Stand-in for the host's selection model: one selected range.
public class SelectionModel {
  private int start;
  private int end;

  public boolean hasSelection() { return start != end; }

  public void setSelection(int start, int end) {
    this.start = start;
    this.end = end;
  }
}
