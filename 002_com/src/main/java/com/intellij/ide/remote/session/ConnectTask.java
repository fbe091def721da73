package com.intellij.ide.remote.session;

public class ConnectTask extends com.intellij.ide.remote.session.Task {
}
