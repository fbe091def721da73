package com.intellij.ide.consent2;

import com.intellij.openapi.application.Application;

public interface ApplicationListener {
  void runLicenseRequest(Application application);
  void refreshLicenseTicket(long key);
}
