package com.intellij.ide.r.o.r;

import java.util.function.Consumer;

public class rH {
  public rH(String text, Consumer<Object> consumer) {}
}
