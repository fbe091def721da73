package com.intellij.ide.r;

/** Kinds used by the consent cards. */
public final class G {
  private G() {}

  /** The cards of a card panel; their names are hidden. */
  public enum a {}

  /** A step of the consent flow. */
  public static final class d {}
}
