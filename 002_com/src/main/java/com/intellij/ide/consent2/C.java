package com.intellij.ide.consent2;

/** The agreement service of a consent step. */
public interface C extends com.intellij.ide.r.b {
}
