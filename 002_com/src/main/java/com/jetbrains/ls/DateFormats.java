package com.jetbrains.ls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/** The date format of licence-server responses. */
public final class DateFormats {
  private DateFormats() {}

  public static DateFormat dateFormat() { return new SimpleDateFormat(); }
}
