package com.intellij.ide.r.N;

/** The descriptor of a plug-in of the backend, as a licensed session sees it (made through a member found by id). */
public final class o {
}
