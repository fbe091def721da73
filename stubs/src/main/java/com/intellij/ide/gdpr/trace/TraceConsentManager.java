package com.intellij.ide.gdpr.trace;

// Stand-in for the host platform's TraceConsentManager: no trace consent can be collected without the user.
public final class TraceConsentManager {
  private static final TraceConsentManager INSTANCE = new TraceConsentManager();

  public static TraceConsentManager getInstance() { return INSTANCE; }

  public boolean canCollectTraceConsent() { return false; }
}
