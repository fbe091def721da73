package com.intellij.ide.remote.session;

import com.intellij.openapi.Disposable;

/** What a subscription returns: disposing it ends the subscription. */
@FunctionalInterface
public interface Disposable2 extends Disposable {
}
