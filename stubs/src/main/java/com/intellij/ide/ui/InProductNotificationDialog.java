package com.intellij.ide.ui;

// Stand-in for the host platform's InProductNotificationDialog.
public class InProductNotificationDialog {
  public InProductNotificationDialog(Object value, int number, long key) {}
  public static boolean enabled() { return false; }
  public void show() {}
  public void handleAction() {}
}
