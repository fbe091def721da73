package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Resolves members by numeric id from a table that is hidden here: every lookup refuses. */
public final class MemberLookup {
  private MemberLookup() {}

  public static Method method(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Method resolveMethod(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field field(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field resolveField(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Object[] args(Object... args) { return args; }
  public static Object[] indexArgs(Object... args) { return args; }
  public static Object[] keyArgs(Object... args) { return args; }
  public static Object[] longArgs(Object... args) { return args; }
  public static Object[] emptyArgs() { return new Object[0]; }
  public static Object[] noArgs() { return new Object[0]; }
}
