package com.jetbrains.codeWithMe.json;

/** A certificate chain could not be built, validated or checked. */
public class ChainException extends Exception {
  public ChainException(String message) {
    super(message);
  }

  public ChainException(String message, Throwable cause) {
    super(message, cause);
  }
}
