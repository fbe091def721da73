package com.intellij.ide.remote.session;

public interface Presenter extends EventBus {
}
