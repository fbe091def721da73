package com.intellij.ide.remote.session;

/** An entry of a session list. */
public class Entry extends KeyValuePair {
}
