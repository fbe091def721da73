// Stand-in for the host's holder of the running application (null before the host boots it).
package com.intellij.openapi.application;

public final class ApplicationManager {
  private static volatile Application ourApplication;

  private ApplicationManager() {
  }

  public static Application getApplication() {
    return ourApplication;
  }

  public static void setApplication(Application application) {
    ourApplication = application;
  }
}
