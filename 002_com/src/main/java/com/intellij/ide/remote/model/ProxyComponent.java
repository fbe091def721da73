package com.intellij.ide.remote.model;

public class ProxyComponent extends com.intellij.ide.remote.RemoteComponent {
}
