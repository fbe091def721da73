// Stand-in for the host platform's VarargEventId: a usage-statistics event; the stand-in keeps what was logged.
package com.intellij.internal.statistic.eventLog.events;

import java.util.ArrayList;
import java.util.List;

public class VarargEventId {
  private final String id;
  private final List<List<?>> logged = new ArrayList<>();

  public VarargEventId(String id) { this.id = id; }

  public synchronized void log(List<?> pairs) { logged.add(List.copyOf(pairs)); }

  public synchronized List<List<?>> getLogged() { return List.copyOf(logged); }
}
