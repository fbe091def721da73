package com.intellij.ide.license;

public class ConnectionFactory extends com.intellij.ide.license.SessionItemHolder {
}
