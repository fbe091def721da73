package com.jetbrains.ls.responses;

public class ResponseCode {
  public static Object OK;
}
