// Stand-in for the host platform's NlsContexts: markers for user-visible texts.
package com.intellij.openapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class NlsContexts {
  private NlsContexts() {}

  @Retention(RetentionPolicy.CLASS) public @interface DialogTitle {}
  @Retention(RetentionPolicy.CLASS) public @interface DetailedDescription {}
  @Retention(RetentionPolicy.CLASS) public @interface NotificationTitle {}
  @Retention(RetentionPolicy.CLASS)
  @Target({ElementType.TYPE_USE, ElementType.PARAMETER, ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
  public @interface NotificationContent {}
  @Retention(RetentionPolicy.CLASS) public @interface ConfigurableName {}
}
