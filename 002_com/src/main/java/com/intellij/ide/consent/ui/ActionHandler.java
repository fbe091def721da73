package com.intellij.ide.consent.ui;

public interface ActionHandler {
  void execute(ConsentContext consentContext, long key);
}
