package com.intellij.ide.remote.session;

public class ApplicationCallback extends com.intellij.ide.remote.session.Task {
}
