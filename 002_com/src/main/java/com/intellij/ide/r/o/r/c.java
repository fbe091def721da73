package com.intellij.ide.r.o.r;

import java.util.concurrent.CompletionStage;

public interface c {
  CompletionStage<Void> K();
  void r(long key, String text, boolean flag);
  boolean r(int number, char part1, String text, short part2);
  boolean r(long key);
}
