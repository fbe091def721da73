package com.intellij.ide.remote;

public class RemoteBundle {
  public static String message(long key, String text, Object[] values) { return null; }
}
