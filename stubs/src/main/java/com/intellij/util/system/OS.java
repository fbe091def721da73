package com.intellij.util.system;

// Stand-in for the host platform's OS: the operating system the program runs on.
public enum OS {
  Windows, macOS, Linux, Other;

  public static final OS CURRENT = of(System.getProperty("os.name", ""));

  private static OS of(String name) {
    String n = name.toLowerCase();
    return n.startsWith("windows") ? Windows : n.startsWith("mac") ? macOS : n.contains("linux") ? Linux : Other;
  }
}
