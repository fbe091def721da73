package com.intellij.util.ui;

// Stand-in for the host platform's StatusText: the text a component shows while it has nothing else to show.
public class StatusText {
  private String text = "";

  public StatusText setText(String text) { this.text = text; return this; }

  public String getText() { return text; }
}
