package com.intellij.ide.remote.session.proxy;

public class StateValue {
}
