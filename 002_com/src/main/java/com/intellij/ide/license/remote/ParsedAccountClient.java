package com.intellij.ide.license.remote;

public class ParsedAccountClient extends com.intellij.ide.consent2.AccountClient {
  public ParsedAccountClient(String text1, String text2, String text3, String text4, String text5, String text6) {}
}
