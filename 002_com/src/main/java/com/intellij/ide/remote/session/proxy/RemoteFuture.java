package com.intellij.ide.remote.session.proxy;

public class RemoteFuture<T> {
}
