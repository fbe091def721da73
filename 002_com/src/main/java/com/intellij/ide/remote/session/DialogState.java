package com.intellij.ide.remote.session;

/** A session model whose beans are reached through its event bus. */
public interface DialogState extends EventBus {
}
