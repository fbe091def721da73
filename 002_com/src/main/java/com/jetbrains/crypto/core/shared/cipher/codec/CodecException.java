package com.jetbrains.crypto.core.shared.cipher.codec;

public class CodecException extends RuntimeException {
  public CodecException(String text) {}
}
