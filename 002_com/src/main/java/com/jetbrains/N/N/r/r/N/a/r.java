package com.jetbrains.N.N.r.r.N.a;

public class r {
  public r(Object a, long b) {}
}
