package com.jetbrains.crypto;

public class RunOnAppReadyListener {
  public static String marker() { return null; }
}
