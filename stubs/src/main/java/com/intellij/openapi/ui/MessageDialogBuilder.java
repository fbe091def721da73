// Stand-in for the host platform's MessageDialogBuilder: the stand-in host shows no dialogs, so no answer is given.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.Component;

public final class MessageDialogBuilder {
  private MessageDialogBuilder() {}

  public static YesNo yesNo(String title, String message) { return new YesNo(); }

  public static final class YesNo {
    public YesNo yesText(String text) { return this; }

    public YesNo noText(String text) { return this; }

    public boolean ask(Component parent) { return false; }
  }

  public static final class Message {
    public Message(String title, String message) {}

    public Message buttons(String... buttons) { return this; }

    public String show(Project project, Component parent) { return null; }
  }
}
