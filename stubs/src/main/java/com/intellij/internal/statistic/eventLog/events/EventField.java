package com.intellij.internal.statistic.eventLog.events;

// Stand-in for the host platform's EventField: a named field of a usage-statistics event.
public class EventField<T> {
  private final String name;

  public EventField(String name) { this.name = name; }

  public String getName() { return name; }
}
