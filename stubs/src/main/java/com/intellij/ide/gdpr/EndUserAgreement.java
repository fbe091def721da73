// Stand-in for the host platform's EndUserAgreement: accepted agreement versions and texts, none accepted until the user does.
package com.intellij.ide.gdpr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class EndUserAgreement {
  private static final Map<String, Version> ACCEPTED = new ConcurrentHashMap<>();
  private static final Map<String, String> CONTENT = new ConcurrentHashMap<>();

  private EndUserAgreement() {}

  public static Version getAcceptedVersion(String productCode) { return ACCEPTED.getOrDefault(productCode, Version.UNKNOWN); }

  public static void updateContent(String productCode, String content) { CONTENT.put(productCode, content); }
}
