package com.intellij.ide.r.o.r;

import com.intellij.ide.consent2.T;
import com.intellij.ide.r.G;
import com.intellij.ide.r.U;
import java.util.concurrent.CompletionStage;

/** Base of the step controllers; reaches members through the id resolver it extends. */
public class s extends com.jetbrains.codeWithMe.model.s {
  public s(U a, com.intellij.ide.r.w b, T c, G.d d, com.intellij.ide.consent2.i e, long f) {}
  public s(U a, com.intellij.ide.r.w b, T c, G.d d, com.intellij.ide.r.o.i e, long f) {}
  public void t() {}
  public CompletionStage<Void> K() { return null; }
  public void r(long a, String b, boolean c) {}
  public boolean r(int a, char b, String c, short d) { return false; }
  public boolean r(long a) { return false; }
}
