package com.jetbrains.crypto;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

/** Keeps up to a given number of reusable objects; makes a new one when none is free. */
public final class ResourcePool<T> {
  private final int capacity;
  private final Supplier<T> factory;
  private final Deque<T> free = new ArrayDeque<>();

  public ResourcePool(int keyHigh, char keyMid, int capacity, Supplier<T> factory, short keyLow) {
    this.capacity = capacity;
    this.factory = factory;
  }

  public synchronized PooledResource<T> acquire() {
    T value = free.isEmpty() ? factory.get() : free.pop();
    return new PooledResource<>(this, value);
  }

  synchronized void release(T value) {
    if (free.size() < capacity) free.push(value);
  }
}
