package com.intellij.ide.remote.dialog;

/** How much room a dialog step takes. */
public enum StepKind { FULL, COMPACT }
