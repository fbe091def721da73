package com.intellij.ide.remote;

import com.intellij.ide.license.ClientSession;

public class AgreementService {
  public AgreementService(RemoteTarget a, long b, ClientSession c, boolean d, boolean e) {}
}
