package com.intellij.ide.remote.session;

public class Action2 {
}
