package com.intellij.ide.consent2;

public class RemoteGateway {
  public RemoteGateway(long a, Object b, Object c, Object d) {}
}
