package com.intellij.ide.license;

import java.util.Date;

public class ValidationRecord {
  public ValidationRecord(String a, long b, Date c, Date d, boolean e) {}
}
