package com.intellij.ide.consent.ui;

public class NotificationDialog {
  public NotificationDialog(int a, String b, char c, short d) {}
  public void show() {}
}
