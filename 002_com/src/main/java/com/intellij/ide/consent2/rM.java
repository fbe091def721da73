package com.intellij.ide.consent2;

import com.intellij.openapi.ui.DialogWrapper;

/** A dialog opened for a remote session. */
public class rM extends DialogWrapper {
}
