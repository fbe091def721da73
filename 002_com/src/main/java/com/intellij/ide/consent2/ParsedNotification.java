package com.intellij.ide.consent2;

import com.intellij.ide.license.NotificationSettings;
import java.util.List;

public class ParsedNotification extends com.intellij.ide.license.NotificationProxy {
  public ParsedNotification(NotificationSettings a, String b, String c, String d, List e) {}
}
