package com.intellij.ide.remote.session;

public class FinishTask extends com.intellij.ide.remote.session.Task {
}
