package com.jetbrains.N.N.r.r.o.o;

public class o {
  public o(long key, Object value, byte[] bytes) {}
}
