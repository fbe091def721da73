// Stand-in for the host's ordering of settings pages by weight (heavier first).
package com.intellij.openapi.options.ex;

public interface Weighted {
  int getWeight();
}
