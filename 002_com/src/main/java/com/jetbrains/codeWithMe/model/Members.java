package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Resolves members by numeric id from a table that is hidden here: every lookup refuses. */
public final class Members {
  private Members() {}

  public static Method method(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field field(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Object[] args(Object... args) { return args; }
  public static Object[] noArgs() { return new Object[0]; }
}
