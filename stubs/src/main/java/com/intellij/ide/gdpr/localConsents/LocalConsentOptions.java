package com.intellij.ide.gdpr.localConsents;

// Stand-in for the host platform's LocalConsentOptions: consent choices kept on this machine.
public final class LocalConsentOptions {
  public static final LocalConsentOptions INSTANCE = new LocalConsentOptions();
  private volatile boolean traceNonCom;

  public void setTraceDataCollectionNonComPermission(boolean permitted) { traceNonCom = permitted; }
}
