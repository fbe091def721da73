package com.jetbrains.N.N.r.r.N;

/** A message digest of the licence signature check. */
public interface R {
}
