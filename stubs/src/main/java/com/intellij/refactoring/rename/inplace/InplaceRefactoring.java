package com.intellij.refactoring.rename.inplace;

// Stand-in for the host's in-place refactorings: only the switch for their balloons in a headless host.
public abstract class InplaceRefactoring {
  private static volatile boolean ourShowBalloonInHeadlessMode;

  public static boolean isShowBalloonInHeadlessMode() {
    return ourShowBalloonInHeadlessMode;
  }

  public static void setShowBalloonInHeadlessMode(boolean value) {
    ourShowBalloonInHeadlessMode = value;
  }
}
