// Stand-in for the host platform's ApplicationInfoEx: more facts about the running product.
package com.intellij.openapi.application.ex;

import com.intellij.openapi.application.ApplicationInfo;
import java.util.Calendar;

public abstract class ApplicationInfoEx extends ApplicationInfo {
  public abstract Calendar getMajorReleaseBuildDate();

  public abstract boolean isEAP();

  public abstract String getSubscriptionFormId();

  public abstract boolean areSubscriptionTipsAvailable();
}
