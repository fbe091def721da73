package com.intellij.ide.remote;

public class AccountUser {
  public static int getCounter() { return 0; }
  public static void setCounter(int number) {}
  public static int getCount() { return 0; }
  public static int getMode() { return 0; }
}
