package com.intellij.ide.r.o.r;

import com.intellij.ide.consent2.T;
import com.intellij.ide.r.G;
import com.intellij.ide.r.U;
import java.util.concurrent.CompletionStage;

/** Base of the step controllers; reaches members through the id resolver it extends. */
public class s extends com.jetbrains.codeWithMe.model.s {
  public s(U value1, com.intellij.ide.r.w value2, T value3, G.d value4, com.intellij.ide.consent2.i value5, long key) {}
  public s(U value1, com.intellij.ide.r.w value2, T value3, G.d value4, com.intellij.ide.r.o.i value5, long key) {}
  public void t() {}
  public CompletionStage<Void> K() { return null; }
  public void r(long key, String text, boolean flag) {}
  public boolean r(int number, char part1, String text, short part2) { return false; }
  public boolean r(long key) { return false; }
}
