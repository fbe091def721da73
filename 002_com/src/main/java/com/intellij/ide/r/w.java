package com.intellij.ide.r;

public class w {
  public boolean equals(com.intellij.ide.r.w a) { return false; }
}
