package com.intellij.ide.consent2;

import com.intellij.openapi.application.Application;

/** Runs with the application once it is there. */
@FunctionalInterface
public interface ApplicationCallback {
  void run(Application application);
}
