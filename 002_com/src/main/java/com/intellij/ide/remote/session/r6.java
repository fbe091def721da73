package com.intellij.ide.remote.session;

public class r6<T> {
}
