// Stand-in for the host platform's JBAccountInfoService: the account data types a plug-in fills in, and the results of account calls.
package com.intellij.ui;

import com.intellij.util.messages.Topic;
import java.time.Instant;
import java.util.List;

public interface JBAccountInfoService {
  record JBAData(String id, String loginName, String email, String presentableName) {}

  interface LicenseListResult {
    record LicenseList(List<JbaLicense> licenses) implements LicenseListResult {}

    record LoadFailed(String errorMessage) implements LicenseListResult {}
  }

  enum LoginMode { AUTO, BROWSER, TOKEN }

  interface LoginResult {
    record LoginSuccessful(JBAData jbaUser) implements LoginResult {}

    record LoginFailed(String errorMessage) implements LoginResult {}
  }

  interface AgreementAcceptanceResult {
    record Success() implements AgreementAcceptanceResult {}

    record Failure(String errorMessage) implements AgreementAcceptanceResult {}
  }

  enum LicensePack { ALL_PRODUCTS_PACK, DOTULTIMATE, STUDENT, NONE }

  enum LicenseeType { COMPANY, INDIVIDUAL, STUDENT, CLASSROOM, UNKNOWN }

  enum LicenseKind { TRIAL, FREE, STANDARD }

  record JbaLicense(String licenseId, String licensedTo, LicenseKind kind, LicenseeType licenseeType, LicensePack pack, String jbaLogin, Instant expiresOn) {}

  record JbaServiceConfiguration(String id, String name, String description, List<JbaOAuthProvider> providers) {}

  record JbaOAuthProvider(String id, String name, String url, String icon) {}

  interface AuthStateListener {
    Topic<AuthStateListener> TOPIC = new Topic<>(AuthStateListener.class);

    void authStateChanged(JBAData data);
  }
}
