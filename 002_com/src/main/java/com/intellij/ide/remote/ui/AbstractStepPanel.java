package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.dialog.StepKind;
import com.intellij.ui.components.JBPanel;

/** Base of the steps of a remote dialog: a Swing panel over its model, told when it becomes the shown step. */
public abstract class AbstractStepPanel<M> extends JBPanel<AbstractStepPanel<M>> {
  protected final StepKind kind;
  protected final M model;

  AbstractStepPanel(StepKind kind, long key, M model) {
    this.kind = kind;
    this.model = model;
  }

  abstract void onActivated(long key);
}
