package com.jetbrains.ls.responses;

public class AbstractResponse {
  public String getMessage() { return null; }
}
