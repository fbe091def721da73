package com.intellij.ide.license;

public class ArgsInvoker {
  public ArgsInvoker(long key, CallContext[] callContexts, CallContext callContext) {}
}
