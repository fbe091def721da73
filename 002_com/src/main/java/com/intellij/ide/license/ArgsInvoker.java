package com.intellij.ide.license;

public class ArgsInvoker {
  public ArgsInvoker(long a, CallContext[] b, CallContext c) {}
}
