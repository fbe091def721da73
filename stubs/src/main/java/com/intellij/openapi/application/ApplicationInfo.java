// Stand-in for the host platform's ApplicationInfo: facts about the running product.
package com.intellij.openapi.application;

import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import java.util.Calendar;

public abstract class ApplicationInfo {
  public static ApplicationInfo getInstance() { return ApplicationInfoImpl.getShadowInstance(); }

  public abstract Calendar getBuildTime();

  public abstract String getFullApplicationName();

  public abstract String getVersionName();
}
