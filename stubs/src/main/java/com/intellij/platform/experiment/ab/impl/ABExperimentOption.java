package com.intellij.platform.experiment.ab.impl;

// Stand-in for the host platform's ABExperimentOption: experiment options; the stand-in host runs no experiment.
public enum ABExperimentOption {
  SHOW_TRIAL_SURVEY;

  public boolean isEnabled() { return false; }
}
