package com.jetbrains.crypto;

public class FlowGuard {
  public static String current() { return null; }
}
