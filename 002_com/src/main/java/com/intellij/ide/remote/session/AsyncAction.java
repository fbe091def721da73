package com.intellij.ide.remote.session;

public class AsyncAction extends com.intellij.ide.remote.session.Action2 {
}
