package com.intellij.ide.remote.session;

public class ModelTask extends com.intellij.ide.remote.session.Task {
}
