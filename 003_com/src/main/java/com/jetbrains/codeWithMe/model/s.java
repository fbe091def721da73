package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

/**
 * Resolves methods and argument arrays by numeric ids. The id tables are hidden, so every look-up refuses.
 */
public class s {
  protected s() {
  }

  public static Object[] d(Object... args) {
    throw new IllegalStateException("hidden member");
  }

  public static Method d(long id, long key) {
    throw new IllegalStateException("hidden member");
  }

  public static Object[] a(Object... args) {
    throw new IllegalStateException("hidden member");
  }

  public static FieldRef c(long id, long key) {
    throw new IllegalStateException("hidden member");
  }

  /** A field found by id: read and written without checked exceptions. */
  public interface FieldRef {
    Object get(Object owner);

    boolean getBoolean(Object owner);

    int getInt(Object owner);

    long getLong(Object owner);

    void set(Object owner, Object value);
  }
}
