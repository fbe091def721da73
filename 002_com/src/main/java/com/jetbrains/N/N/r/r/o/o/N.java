package com.jetbrains.N.N.r.r.o.o;

public class N {
  public N(int number, Object value1, char part1, Object value2, short part2) {}
}
