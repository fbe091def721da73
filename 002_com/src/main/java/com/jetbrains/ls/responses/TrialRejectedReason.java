package com.jetbrains.ls.responses;

public class TrialRejectedReason {
  public String name() { return null; }
}
