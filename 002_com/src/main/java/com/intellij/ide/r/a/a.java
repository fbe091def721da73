package com.intellij.ide.r.a;

public class a {
  public a(int number, char part1, F value, short part2) {}
}
