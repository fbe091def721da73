package com.intellij.ide.remote;

public class RemoteBundle {
  public static String message(long a, String b, Object[] c) { return null; }
}
