package com.intellij.openapi.application.ex;

// Stand-in for the host's application facts: the stand-in host never runs as an integration test.
public final class ApplicationManagerEx {
  private ApplicationManagerEx() {
  }

  public static boolean isInIntegrationTest() {
    return false;
  }
}
