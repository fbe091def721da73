// Stand-in for the host platform's FusInputEvent: the input event a logged action came from.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.event.InputEvent;

public final class FusInputEvent {
  private final InputEvent event;

  public FusInputEvent(InputEvent event) { this.event = event; }

  public InputEvent getInputEvent() { return event; }
}
