package com.intellij.ide.consent.ui;

public interface ActionHandler {
  void execute(ConsentContext a, long b);
}
