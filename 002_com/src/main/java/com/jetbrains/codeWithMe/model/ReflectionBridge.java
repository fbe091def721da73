package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Resolves members by numeric id from a table that is hidden here: every lookup refuses. */
public final class ReflectionBridge {
  private ReflectionBridge() {}

  public static Method method(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Method findMethod(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Method getMethod(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Method resolve(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Method resolveMethod(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field field(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field findField(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field getField(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Field resolveField(long id, long key) { throw new IllegalStateException("hidden member"); }
  public static Object[] args(Object... args) { return args; }
  public static Object[] arguments(Object... args) { return args; }
  public static Object[] buildArgs(Object... args) { return args; }
  public static Object[] buildInstanceParams(Object... args) { return args; }
  public static Object[] licenseArgs(Object... args) { return args; }
  public static Object[] pack(Object... args) { return args; }
  public static Object[] packArgs(Object... args) { return args; }
  public static Object[] packArguments(Object... args) { return args; }
  public static Object[] packedArgs(Object... args) { return args; }
  public static Object[] responseArgs(Object... args) { return args; }
  public static Object[] stringArgs(Object... args) { return args; }
  public static Object[] wrapArgs(Object... args) { return args; }
  public static Object[] emptyArgs() { return new Object[0]; }
  public static Object[] emptyArguments() { return new Object[0]; }
  public static Object[] emptyParams() { return new Object[0]; }
  public static Object[] noArgs() { return new Object[0]; }
  public static Object[] noArguments() { return new Object[0]; }
}
