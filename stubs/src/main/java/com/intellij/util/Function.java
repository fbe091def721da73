package com.intellij.util;

// Stand-in for the host's function interface.
@FunctionalInterface
public interface Function<Param, Result> {
  Result fun(Param param);
}
