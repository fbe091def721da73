package com.intellij.ide.consent2;

import com.intellij.ide.license.NotificationSettings;
import java.util.List;

public class ParsedNotification extends com.intellij.ide.license.NotificationProxy {
  public ParsedNotification(NotificationSettings notificationSettings, String text1, String text2, String text3, List list) {}
}
