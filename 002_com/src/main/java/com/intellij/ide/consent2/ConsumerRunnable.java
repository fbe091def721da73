package com.intellij.ide.consent2;

import java.util.function.Consumer;

public class ConsumerRunnable {
  public ConsumerRunnable(Consumer consumer, Runnable task) {}
}
