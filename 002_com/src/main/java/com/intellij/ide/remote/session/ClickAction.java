package com.intellij.ide.remote.session;

public class ClickAction extends com.intellij.ide.remote.session.Action2 {
}
