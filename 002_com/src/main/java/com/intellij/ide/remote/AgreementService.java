package com.intellij.ide.remote;

import com.intellij.ide.license.ClientSession;

public class AgreementService {
  public AgreementService(RemoteTarget remoteTarget, long key, ClientSession clientSession, boolean flag1, boolean flag2) {}
}
