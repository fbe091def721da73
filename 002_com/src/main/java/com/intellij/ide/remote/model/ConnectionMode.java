package com.intellij.ide.remote.model;

public class ConnectionMode {
}
