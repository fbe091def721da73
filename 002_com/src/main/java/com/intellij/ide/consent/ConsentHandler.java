package com.intellij.ide.consent;

import com.intellij.ide.license.RemoteAccountSession;

public class ConsentHandler extends com.intellij.ide.consent.ActionSource {
  public ConsentHandler(RemoteAccountSession remoteAccountSession, Object value) {}
}
