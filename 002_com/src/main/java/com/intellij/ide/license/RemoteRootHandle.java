package com.intellij.ide.license;

public class RemoteRootHandle extends com.intellij.ide.license.ClientSession {
}
