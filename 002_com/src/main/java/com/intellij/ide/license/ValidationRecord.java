package com.intellij.ide.license;

import java.util.Date;

public class ValidationRecord {
  public ValidationRecord(String text, long key, Date date1, Date date2, boolean flag) {}
}
