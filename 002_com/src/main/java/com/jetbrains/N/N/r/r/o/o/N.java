package com.jetbrains.N.N.r.r.o.o;

public class N {
  public N(int a, Object b, char c, Object d, short e) {}
}
