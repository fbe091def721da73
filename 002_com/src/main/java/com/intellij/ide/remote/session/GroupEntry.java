package com.intellij.ide.remote.session;

public class GroupEntry extends com.intellij.ide.remote.session.Entry {
}
