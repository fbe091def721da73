package com.jetbrains.crypto;

/** A flag kept under a key. */
public final class BooleanHolder<K> {
  private final K key;
  private volatile Boolean value;

  public BooleanHolder(K key, Boolean value) {
    this.key = key;
    this.value = value;
  }

  public K getKey() { return key; }

  public Boolean get() { return value; }

  public void set(Boolean value) { this.value = value; }
}
