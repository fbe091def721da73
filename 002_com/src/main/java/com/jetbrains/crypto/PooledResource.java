package com.jetbrains.crypto;

/** An object taken from a pool; closing it gives it back. */
public final class PooledResource<T> implements AutoCloseable {
  private final ResourcePool<T> pool;
  private final T value;

  PooledResource(ResourcePool<T> pool, T value) {
    this.pool = pool;
    this.value = value;
  }

  public T get() { return value; }

  @Override
  public void close() { pool.release(value); }
}
