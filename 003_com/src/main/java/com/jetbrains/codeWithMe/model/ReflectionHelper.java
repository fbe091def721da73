package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Resolves members and argument arrays by numeric ids. The id tables are hidden, so every look-up refuses.
 */
public final class ReflectionHelper {
  private ReflectionHelper() {
  }

  public static Method method(long id, long key) {
    throw new IllegalStateException("hidden member");
  }

  public static Field field(long id, long key) {
    throw new IllegalStateException("hidden member");
  }

  public static Object[] args(Object... args) {
    throw new IllegalStateException("hidden member");
  }

  public static Object[] noArgs() {
    throw new IllegalStateException("hidden member");
  }

  public static Method resolveMethod(long id, long key) {
    throw new IllegalStateException("hidden member");
  }

  public static Object[] invocationArguments(Object... args) {
    throw new IllegalStateException("hidden member");
  }
}
