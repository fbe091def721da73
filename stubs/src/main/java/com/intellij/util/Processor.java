package com.intellij.util;

// Stand-in for the host's processor interface: false stops the processing.
@FunctionalInterface
public interface Processor<T> {
  boolean process(T t);
}
