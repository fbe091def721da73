package com.jetbrains.crypto.core.shared.cipher.codec;

public interface Codec {
  void setup(long a, boolean b, ConsentContext c);
  int getLength(long a);
  int getOffset(long a);
  byte[] transform(byte[] a, int b, char c, int d, int e, short f);
}
