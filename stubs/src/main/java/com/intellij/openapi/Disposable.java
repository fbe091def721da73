// Stand-in for the host's Disposable: something that releases what it holds when disposed.
package com.intellij.openapi;

@FunctionalInterface
public interface Disposable {
  void dispose();
}
