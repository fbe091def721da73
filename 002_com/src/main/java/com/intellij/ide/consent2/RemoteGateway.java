package com.intellij.ide.consent2;

public class RemoteGateway {
  public RemoteGateway(long key, Object value1, Object value2, Object value3) {}
}
