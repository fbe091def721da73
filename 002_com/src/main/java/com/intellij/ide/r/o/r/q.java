package com.intellij.ide.r.o.r;

public interface q {
  void t();
}
