package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

/**
 * Resolves methods and argument arrays by numeric ids. The id tables are hidden, so every look-up refuses.
 */
public final class s {
  private s() {
  }

  public static Object[] d(Object... args) {
    throw new IllegalStateException("hidden member");
  }

  public static Method d(long id, long key) {
    throw new IllegalStateException("hidden member");
  }
}
