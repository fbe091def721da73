package com.intellij.ide.remote.session;

/** A session model whose beans are reached through its event bus. */
public interface RemoteSession2 extends EventBus {
  Object activate();
}
