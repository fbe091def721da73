package com.intellij.openapi.editor;

// Stand-in for the host's caret model: one caret at an offset of the document.
public class CaretModel {
  private final Document document;
  private int offset;

  public CaretModel(Document document) { this.document = document; }

  public int getOffset() { return offset; }
}
