package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

/** A button action shown as a link. */
public class LinkAction extends Action2 {
  private final Supplier<CompletionStage<?>> action;

  public LinkAction(Supplier<CompletionStage<?>> action) { this.action = action; }

  public CompletionStage<?> perform() { return action.get(); }
}
