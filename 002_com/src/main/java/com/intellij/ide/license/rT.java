package com.intellij.ide.license;

/** The client's service of remote licensing: it creates and removes licensed sessions (through members found by id). */
public abstract class rT {
}
