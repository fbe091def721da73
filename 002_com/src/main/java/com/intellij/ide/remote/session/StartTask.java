package com.intellij.ide.remote.session;

import java.util.concurrent.CompletionStage;
import java.util.function.Supplier;

public class StartTask extends com.intellij.ide.remote.session.FlowAction {
  public StartTask(Supplier<CompletionStage<Void>> supplier, String text1, String text2) {}
}
