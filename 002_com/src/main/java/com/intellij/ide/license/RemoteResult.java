package com.intellij.ide.license;

import java.util.Date;

public class RemoteResult extends RuntimeException {
  public RemoteResult(Date date, long key) {}
}
