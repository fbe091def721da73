package com.intellij.ide.license;

public class JsonDecodeException extends RuntimeException {
  public JsonDecodeException(String text) {}
}
