package com.intellij.openapi.options;

// Stand-in for the host's settings error: a settings page cannot apply what was entered.
public class ConfigurationException extends Exception {
  private final String title;

  public ConfigurationException(String message) { this(message, "Cannot Save Settings"); }

  public ConfigurationException(String message, String title) {
    super(message);
    this.title = title;
  }

  public String getTitle() { return title; }

  public String getMessageHtml() { return getMessage(); }
}
