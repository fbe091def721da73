package com.jetbrains.crypto;

public class ConfigEntry {
  public ConfigEntry(String text1, String text2, String text3, String text4) {}
}
