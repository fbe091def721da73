package com.jetbrains.N.N.r.r.N.r;

/** One digest of the licence signature check. */
public final class K implements com.jetbrains.N.N.r.r.N.R {
}
