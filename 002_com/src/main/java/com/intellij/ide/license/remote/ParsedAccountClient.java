package com.intellij.ide.license.remote;

public class ParsedAccountClient extends com.intellij.ide.consent2.AccountClient {
  public ParsedAccountClient(String a, String b, String c, String d, String e, String f) {}
}
