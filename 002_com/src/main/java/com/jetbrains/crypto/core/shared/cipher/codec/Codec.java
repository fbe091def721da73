package com.jetbrains.crypto.core.shared.cipher.codec;

public interface Codec {
  void setup(long key, boolean flag, ConsentContext consentContext);
  int getLength(long key);
  int getOffset(long key);
  byte[] transform(byte[] bytes, int number1, char part1, int number2, int number3, short part2);
}
