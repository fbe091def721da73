package com.intellij.ide.remote.session;

public class ActionEntry extends com.intellij.ide.remote.session.Entry {
}
