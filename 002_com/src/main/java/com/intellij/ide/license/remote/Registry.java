package com.intellij.ide.license.remote;

public class Registry {
}
