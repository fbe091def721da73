// Stand-in for the host platform's ApplicationInfoImpl: the stand-in host is no released product: no name, no subscription form, built when it started.
package com.intellij.openapi.application.impl;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import java.util.Calendar;

public final class ApplicationInfoImpl extends ApplicationInfoEx {
  private static final ApplicationInfoImpl INSTANCE = new ApplicationInfoImpl();
  private final Calendar buildTime = Calendar.getInstance();

  public static ApplicationInfoEx getShadowInstance() { return INSTANCE; }

  @Override public Calendar getBuildTime() { return (Calendar) buildTime.clone(); }

  @Override public Calendar getMajorReleaseBuildDate() { return getBuildTime(); }

  @Override public String getFullApplicationName() { return ApplicationNamesInfo.getInstance().getFullProductName(); }

  @Override public String getVersionName() { return ApplicationNamesInfo.getInstance().getFullProductName(); }

  @Override public boolean isEAP() { return false; }

  @Override public String getSubscriptionFormId() { return null; }

  @Override public boolean areSubscriptionTipsAvailable() { return false; }
}
