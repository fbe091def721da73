package com.intellij.internal.statistic.eventLog.fus;

// Stand-in for the host platform's MachineIdManager: the machine id is not known to the stand-in host.
public final class MachineIdManager {
  public static final MachineIdManager INSTANCE = new MachineIdManager();

  public String getAnonymizedMachineId(String purpose) { return null; }
}
