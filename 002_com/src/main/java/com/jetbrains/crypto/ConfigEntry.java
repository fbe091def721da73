package com.jetbrains.crypto;

public class ConfigEntry {
  public ConfigEntry(String a, String b, String c, String d) {}
}
