package com.intellij.ide.remote.sharing.session;

public class SessionSettings {
}
