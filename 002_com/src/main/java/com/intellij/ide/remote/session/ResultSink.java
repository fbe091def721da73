package com.intellij.ide.remote.session;

public class ResultSink extends com.intellij.ide.remote.session.Task {
}
