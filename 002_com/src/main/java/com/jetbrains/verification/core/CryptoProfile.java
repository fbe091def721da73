package com.jetbrains.verification.core;

public class CryptoProfile {
}
