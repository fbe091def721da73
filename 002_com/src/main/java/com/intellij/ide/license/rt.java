package com.intellij.ide.license;

/** A licensed session of a client with a backend; the session's checks run through members found by id. */
public abstract class rt {
}
