package com.intellij.ide.r;

/** A remote target of the consent steps. */
public class w {
}
