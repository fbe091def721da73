package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

/** An entry of the remote user page that runs an action. */
public class UserEntry extends Entry {
  private final Supplier<CompletionStage<?>> action;

  public UserEntry(Supplier<CompletionStage<?>> action) { this.action = action; }

  public CompletionStage<?> action() { return action.get(); }
}
