package com.intellij.openapi.util;

// Stand-in for the host's computable interface.
@FunctionalInterface
public interface Computable<T> {
  T compute();
}
