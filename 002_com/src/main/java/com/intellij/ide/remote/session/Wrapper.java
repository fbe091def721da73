package com.intellij.ide.remote.session;

/** Holds the current value of a bean on the event bus. */
public final class Wrapper<T> {
  private final T value;

  public Wrapper(T value) { this.value = value; }

  public T get() { return value; }
}
