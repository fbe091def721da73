package com.intellij.util;

// Stand-in for the host's consumer interface.
@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
