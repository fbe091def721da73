package com.intellij.ide.r.o.r;

import java.util.concurrent.CompletionStage;

public interface c {
  CompletionStage<Void> K();
  void r(long a, String b, boolean c);
  boolean r(int a, char b, String c, short d);
  boolean r(long a);
}
