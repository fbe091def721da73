package com.jetbrains.verification.core.crypto.rsa.engine.params;

import java.math.BigInteger;

public class RsaKeyParameters {
  public RsaKeyParameters(boolean a, BigInteger b, long c, BigInteger d) {}
}
