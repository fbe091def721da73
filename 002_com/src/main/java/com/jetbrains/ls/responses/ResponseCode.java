package com.jetbrains.ls.responses;

public class ResponseCode {
  public static final ResponseCode OK = new ResponseCode();
}
