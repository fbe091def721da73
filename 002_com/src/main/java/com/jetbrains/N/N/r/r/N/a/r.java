package com.jetbrains.N.N.r.r.N.a;

public class r {
  public r(Object value, long key) {}
}
