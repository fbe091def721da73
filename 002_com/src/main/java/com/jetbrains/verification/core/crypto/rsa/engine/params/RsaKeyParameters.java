package com.jetbrains.verification.core.crypto.rsa.engine.params;

import java.math.BigInteger;

public class RsaKeyParameters {
  public RsaKeyParameters(boolean flag, BigInteger bigInteger1, long key, BigInteger bigInteger2) {}
}
