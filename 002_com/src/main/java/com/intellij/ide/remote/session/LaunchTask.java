package com.intellij.ide.remote.session;

public class LaunchTask extends com.intellij.ide.remote.session.Task {
}
