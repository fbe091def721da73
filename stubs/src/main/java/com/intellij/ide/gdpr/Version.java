package com.intellij.ide.gdpr;

// Stand-in for the host platform's agreement Version: a major.minor version, or unknown.
public final class Version {
  public static final Version UNKNOWN = new Version(-1, -1);
  private final int major;
  private final int minor;

  public Version(int major, int minor) {
    this.major = major;
    this.minor = minor;
  }

  public boolean isUnknown() { return major < 0; }

  @Override
  public String toString() { return major + "." + minor; }
}
